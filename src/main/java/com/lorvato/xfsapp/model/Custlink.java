/*
 * Carries one customer link row: an int customer id and four strings. All five are set by the only
 * constructor and can be read or replaced one by one afterwards.
 */
package com.lorvato.xfsapp.model;

public class Custlink {
    private int fcustomerid;
    private String fcustomername;
    private String fusername;
    private String fgroupname;
    private String fnote;

    /**
     * No no-argument constructor exists, so each instance must be built with all five values. The
     * strings are stored without checks, and null is accepted.
     */
    public Custlink(int fcustomerid, String fcustomername, String fusername, String fgroupname, String fnote) {
        this.fcustomerid = fcustomerid;
        this.fcustomername = fcustomername;
        this.fusername = fusername;
        this.fgroupname = fgroupname;
        this.fnote = fnote;
    }

    public int getFcustomerid() {
        return fcustomerid;
    }

    public void setFcustomerid(int fcustomerid) {
        this.fcustomerid = fcustomerid;
    }

    public String getFcustomername() {
        return fcustomername;
    }

    public void setFcustomername(String fcustomername) {
        this.fcustomername = fcustomername;
    }

    public String getFusername() {
        return fusername;
    }

    public void setFusername(String fusername) {
        this.fusername = fusername;
    }

    public String getFgroupname() {
        return fgroupname;
    }

    public void setFgroupname(String fgroupname) {
        this.fgroupname = fgroupname;
    }

    public String getFnote() {
        return fnote;
    }

    public void setFnote(String fnote) {
        this.fnote = fnote;
    }

    @Override
    public String toString() {
        // Lists all five fields. fcustomerid is printed bare while each string is wrapped in
        // single quotes, so a null string shows as 'null'.
        return "Custlink{" +
                "fcustomerid=" + fcustomerid +
                ", fcustomername='" + fcustomername + '\'' +
                ", fusername='" + fusername + '\'' +
                ", fgroupname='" + fgroupname + '\'' +
                ", fnote='" + fnote + '\'' +
                '}';
    }
}
