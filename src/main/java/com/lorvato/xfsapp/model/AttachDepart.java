/*
 * Read-only department id and name with no setters, so they are only filled by reflection, e.g. by
 * Gson.
 */
package com.lorvato.xfsapp.model;

/**
 * 建议的关联部门
 */
public class AttachDepart {
    private int fgroupid;
    private String fgroupname;

    public int getFgroupid() {
        return fgroupid;
    }

    public String getFgroupname() {
        return fgroupname;
    }
}
