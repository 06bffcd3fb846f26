/*
 * Holds one customer list row with an int id and five strings, all passed at construction. Setters
 * let each value be replaced later, and nothing checks them.
 */
package com.lorvato.xfsapp.model;

public class Customerlist {
    private int fcustomerid;
    private String fcode;
    private String fname;
    private String fstatus;
    private String fgroupname;
    private String frealname;

    /**
     * Arguments follow field order: the id, then fcode, fname, fstatus, fgroupname and frealname.
     * Because five parameters share the String type, swapping two of them still compiles, so
     * callers must keep this order.
     */
    public Customerlist(int fcustomerid, String fcode, String fname, String fstatus, String fgroupname, String frealname) {
        this.fcustomerid = fcustomerid;
        this.fcode = fcode;
        this.fname = fname;
        this.fstatus = fstatus;
        this.fgroupname = fgroupname;
        this.frealname = frealname;
    }




    public int getFcustomerid() {
        return fcustomerid;
    }

    public void setFcustomerid(int fcustomerid) {
        this.fcustomerid = fcustomerid;
    }

    public String getFcode() {
        return fcode;
    }

    public void setFcode(String fcode) {
        this.fcode = fcode;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getFstatus() {
        return fstatus;
    }

    public void setFstatus(String fstatus) {
        this.fstatus = fstatus;
    }

    public String getFgroupname() {
        return fgroupname;
    }

    public void setFgroupname(String fgroupname) {
        this.fgroupname = fgroupname;
    }

    public String getFrealname() {
        return frealname;
    }

    public void setFrealname(String frealname) {
        this.frealname = frealname;
    }

    @Override
    public String toString() {
        // Prints all six fields, quoting the strings but not the id. For example, id 7 with fcode
        // "A1" yields text starting Customerlist{fcustomerid=7, fcode='A1'.
        return "Customerlist{" +
                "fcustomerid=" + fcustomerid +
                ", fcode='" + fcode + '\'' +
                ", fname='" + fname + '\'' +
                ", fstatus='" + fstatus + '\'' +
                ", fgroupname='" + fgroupname + '\'' +
                ", frealname='" + frealname + '\'' +
                '}';
    }
}
