/*
 * One node of a report menu tree. The childBean field holds further MenuBean nodes, so groups can
 * nest to any depth, and the setters allow building nodes in code as well as by parsing.
 */
package com.lorvato.xfsapp.model;

import java.util.List;

/**
 * 数据平台报表菜单：有url的是报表，否则是带子菜单的分组
 */
public class MenuBean {
    private String menu;
    private String url;
    private List<MenuBean> childBean;

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<MenuBean> getChildBean() {
        return childBean;
    }

    public void setChildBean(List<MenuBean> childBean) {
        this.childBean = childBean;
    }
}
