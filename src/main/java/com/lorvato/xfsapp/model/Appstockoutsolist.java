/*
 * Has the same six fields and behaviour as Appsalesolist, but in a separate type: an Integer fid
 * and five text values for the bill ID, last send time, customer name, state name and stock-out
 * name.
 */
package com.lorvato.xfsapp.model;

public class Appstockoutsolist {
    private Integer fid;

    private String fbillid;

    /**
     * Held as text; this class does not parse or check its format.
     */
    private String flastsenddatetime;

    private String fcustomername;

    private String fstatename;

    private String fisstockoutname;

    /**
     * Five String parameters in a row, so swapping the customer and state names, for example,
     * compiles but assigns the wrong values; no trimming happens here.
     */
    public Appstockoutsolist(Integer fid, String fbillid, String flastsenddatetime, String fcustomername, String fstatename, String fisstockoutname) {
        this.fid = fid;
        this.fbillid = fbillid;
        this.flastsenddatetime = flastsenddatetime;
        this.fcustomername = fcustomername;
        this.fstatename = fstatename;
        this.fisstockoutname = fisstockoutname;
    }

    public Integer getFid() {
        return fid;
    }

    public void setFid(Integer fid) {
        this.fid = fid;
    }

    public String getFbillid() {
        return fbillid;
    }

    public void setFbillid(String fbillid) {
        this.fbillid = fbillid == null ? null : fbillid.trim();
    }

    public String getFlastsenddatetime() {
        return flastsenddatetime;
    }

    /**
     * No trim here, unlike every other String setter in this class, so surrounding spaces are
     * kept.
     */
    public void setFlastsenddatetime(String flastsenddatetime) {
        this.flastsenddatetime = flastsenddatetime;
    }

    public String getFcustomername() {
        return fcustomername;
    }

    public void setFcustomername(String fcustomername) {
        this.fcustomername = fcustomername == null ? null : fcustomername.trim();
    }

    public String getFstatename() {
        return fstatename;
    }

    public void setFstatename(String fstatename) {
        this.fstatename = fstatename == null ? null : fstatename.trim();
    }

    public String getFisstockoutname() {
        return fisstockoutname;
    }

    public void setFisstockoutname(String fisstockoutname) {
        // Null passes through; "  " becomes "".
        this.fisstockoutname = fisstockoutname == null ? null : fisstockoutname.trim();
    }
}
