/*
 * Immutable id and name pair set by the constructor, with no setters.
 */
package com.lorvato.xfsapp.model;

/**
 * 字典项：编号与名称
 */
public class Dict {
    private int fid;
    private String fname;

    public Dict(int fid, String fname) {
        this.fid = fid;
        this.fname = fname;
    }

    public int getFid() {
        return fid;
    }

    public String getFname() {
        return fname;
    }
}
