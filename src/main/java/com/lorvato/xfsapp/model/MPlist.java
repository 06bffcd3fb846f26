/*
 * Holds one row keyed by an int fcustomerid with five String fields. The constructor sets all six
 * together, getters and setters reach each one, and toString gives a single-line form.
 */
package com.lorvato.xfsapp.model;

/**
 * Only the six-argument constructor exists, so there is no empty instance.
 */
public class MPlist {
    private int fcustomerid;
    private String fname;
    private String findustry;
    private String fstate;
    private String fgroupname;
    private String fusername;

    /**
     * The five String arguments follow fcustomerid in the order fname, findustry, fstate,
     * fgroupname, fusername. Because they share a type, a swap compiles and goes unnoticed.
     */
    public MPlist(int fcustomerid, String fname, String findustry, String fstate, String fgroupname, String fusername) {
        this.fcustomerid = fcustomerid;
        this.fname = fname;
        this.findustry = findustry;
        this.fstate = fstate;
        this.fgroupname = fgroupname;
        this.fusername = fusername;
    }

    public int getFcustomerid() {
        return fcustomerid;
    }

    public void setFcustomerid(int fcustomerid) {
        this.fcustomerid = fcustomerid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getFindustry() {
        return findustry;
    }

    public void setFindustry(String findustry) {
        this.findustry = findustry;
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
        // For id 7, name "N" and the rest null, this gives MPlist{fcustomerid=7, fname='N',
        // findustry='null', fstate='null', fgroupname='null', fusername='null'}.
        return "MPlist{" +
                "fcustomerid=" + fcustomerid +
                ", fname='" + fname + '\'' +
                ", findustry='" + findustry + '\'' +
                ", fstate='" + fstate + '\'' +
                ", fgroupname='" + fgroupname + '\'' +
                ", fusername='" + fusername + '\'' +
                '}';
    }
}
