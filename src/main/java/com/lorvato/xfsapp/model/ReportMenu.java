/*
 * Models one node of a report tree. PID holds a parent's ID, type is paired with the constants
 * PARENT_ITEM (0) and CHILD_ITEM (1), isExpand holds an open flag, and childBean holds the node's
 * children.
 */
package com.lorvato.xfsapp.model;

import java.util.List;

/**
 * 报表节点
 */

public class ReportMenu{

    private String  ID;// ID
    private String  NAME;// 名字
    private  String PID;//  pid 父级ID
    private String url;

    private int type;

    private boolean isExpand;

    /**
     * The constructor does not set childBean, so it stays null until setChildBean is called; code
     * walking the tree must treat null as no children.
     */
    private List<ReportMenu> childBean;


    /**
     * type is stored as given; nothing checks that it equals PARENT_ITEM or CHILD_ITEM, and
     * isExpand starts false.
     */
    public ReportMenu(String ID, String NAME, String PID,int type,String url) {
        this.ID = ID;
        this.NAME = NAME;
        this.PID = PID;
        this.type=type;
        this.url=url;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public List<ReportMenu> getChildBean() {
        return childBean;
    }

    public void setChildBean(List<ReportMenu> childBean) {
        this.childBean = childBean;
    }

    public static final int PARENT_ITEM = 0;
    public static final int CHILD_ITEM = 1;

    public static int getChildItem() {
        return CHILD_ITEM;
    }

    public static int getParentItem() {
        return PARENT_ITEM;
    }

}
