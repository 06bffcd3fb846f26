/*
 * Stand-in for com.plumcookingwine.tree's TreeListDao: one group of a two-level list, its group item
 * and its sub items. A group that may expand shows only its first sub items until
 * AbsTreeListAdapter.toggleMoreHide opens it; setEnableExpand(false) always shows them all.
 */
package com.plumcookingwine.tree.dao;

import java.util.ArrayList;
import java.util.List;

public class TreeListDao<G, S> {
    private G groupDao;
    private List<S> subList = new ArrayList<>();
    private boolean enableExpand = true;
    private boolean moreHide = true;

    public TreeListDao() {
    }

    public TreeListDao(G groupDao, List<S> subList) {
        this.groupDao = groupDao;
        this.subList = subList;
    }

    public G getGroupDao() {
        return groupDao;
    }

    public void setGroupDao(G groupDao) {
        this.groupDao = groupDao;
    }

    public List<S> getSubList() {
        return subList;
    }

    public void setSubList(List<S> subList) {
        this.subList = subList;
    }

    public boolean isEnableExpand() {
        return enableExpand;
    }

    public void setEnableExpand(boolean enableExpand) {
        this.enableExpand = enableExpand;
    }

    public boolean isMoreHide() {
        return moreHide;
    }

    public void setMoreHide(boolean moreHide) {
        this.moreHide = moreHide;
    }
}
