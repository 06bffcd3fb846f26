/*
 * Read-only center name and id with no setters, so they are filled by reflection, e.g. by Gson.
 */
package com.lorvato.xfsapp.model;

/**
 * 物流中心
 */
public class LogisticsInfo {
    private String companyName;
    private int companyId;

    public String getCompanyName() {
        return companyName;
    }

    public int getCompanyId() {
        return companyId;
    }
}
