/*
 * Holds one list entry with an int id and four String fields for name, state, customer and owner.
 * The single constructor sets all of them, and they are exposed through unchecked getters and
 * setters.
 */
package com.lorvato.xfsapp.model;

public class QZlist {
    private int fitemid;//qzid
    private String fname;//名称
    private String fstate;//状态
    private String fgroupname;//客户名称
    private String fusername;//负责人


    /**
     * There is no no-arg constructor, so every instance is built with all five values; nulls pass
     * straight through into the String fields.
     */
    public QZlist(int fitemid, String fname, String fstate, String fgroupname, String fusername) {
        this.fitemid = fitemid;
        this.fname = fname;
        this.fstate = fstate;
        this.fgroupname = fgroupname;
        this.fusername = fusername;
    }

    public int getFitemid() {
        return fitemid;
    }

    public void setFitemid(int fitemid) {
        this.fitemid = fitemid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getFstate() {
        return fstate;
    }

    public void setFstate(String fstate) {
        this.fstate = fstate;
    }

    public String getFgroupname() {
        return fgroupname;
    }

    public void setFgroupname(String fgroupname) {
        this.fgroupname = fgroupname;
    }

    public String getFusername() {
        return fusername;
    }

    public void setFusername(String fusername) {
        this.fusername = fusername;
    }

    @Override
    public String toString() {
        // fitemid prints bare and the Strings in single quotes, so a null fname with fitemid 7
        // gives QZlist{fitemid=7, fname='null', ...}.
        return "QZlist{" +
                "fitemid=" + fitemid +
                ", fname='" + fname + '\'' +
                ", fstate='" + fstate + '\'' +
                ", fgroupname='" + fgroupname + '\'' +
                ", fusername='" + fusername + '\'' +
                '}';
    }
}
