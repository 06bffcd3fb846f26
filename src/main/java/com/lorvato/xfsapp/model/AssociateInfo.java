/*
 * Wraps one page of Xjlink rows under data, which has no setter and stays null unless filled by
 * reflection, e.g. by Gson.
 */
package com.lorvato.xfsapp.model;

import java.util.List;

/**
 * 按名称查询的客户单位，一页数据
 */
public class AssociateInfo {
    private List<Xjlink> data;

    public List<Xjlink> getData() {
        return data;
    }
}
