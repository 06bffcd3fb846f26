/*
 * Holds one record of seven String fields, from fname through fnote, all passed to a single
 * constructor. Accessors read and replace each field without validation, and toString prints all
 * seven quoted, with a null shown as 'null'.
 */
package com.lorvato.xfsapp.model;

public class Repeatlist {
    private String fname;
    private String fgroupname;
    private String fusername;
    private String fcustomertype;
    private String fstate;
    /**
     * fstatetime is plain text, so no date parsing or format check happens here, and comparing two
     * records by it compares characters.
     */
    private String fstatetime;
    private String fnote;

    /**
     * All seven parameters share the String type, so argument order is the only thing tying each
     * value to its field. Passing fstate and fstatetime swapped compiles and stores them
     * crosswise.
     */
    public Repeatlist(String fname, String fgroupname, String fusername, String fcustomertype, String fstate, String fstatetime, String fnote) {
        this.fname = fname;
        this.fgroupname = fgroupname;
        this.fusername = fusername;
        this.fcustomertype = fcustomertype;
        this.fstate = fstate;
        this.fstatetime = fstatetime;
        this.fnote = fnote;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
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

    public String getFcustomertype() {
        return fcustomertype;
    }

    public void setFcustomertype(String fcustomertype) {
        this.fcustomertype = fcustomertype;
    }

    public String getFstate() {
        return fstate;
    }

    public void setFstate(String fstate) {
        this.fstate = fstate;
    }

    public String getFstatetime() {
        return fstatetime;
    }

    public void setFstatetime(String fstatetime) {
        this.fstatetime = fstatetime;
    }

    public String getFnote() {
        return fnote;
    }

    public void setFnote(String fnote) {
        this.fnote = fnote;
    }

    @Override
    public String toString() {
        return "Repeatlist{" +
                "fname='" + fname + '\'' +
                ", fgroupname='" + fgroupname + '\'' +
                ", fusername='" + fusername + '\'' +
                ", fcustomertype='" + fcustomertype + '\'' +
                ", fstate='" + fstate + '\'' +
                ", fstatetime='" + fstatetime + '\'' +
                ", fnote='" + fnote + '\'' +
                '}';
    }
}
