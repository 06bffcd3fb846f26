/*
 * Holds one dispatch record of IDs and driver details, built only through its eight-argument
 * constructor because there is no no-arg one. Setters for the three String fields trim surrounding
 * whitespace and pass null through. Integer setters store their values unchanged.
 */
package com.lorvato.xfsapp.model;

public class Appdispvehsale {
    private Integer fid;

    private Integer fsourceid;

    private String fbillid;

    private Integer fvehno;

    /**
     * Boxed Integer like the other ID fields, so any of them can be null, and unboxing a null
     * throws NullPointerException.
     */
    private Integer fdriveruser;

    private String fdrivername;

    private String fdriverphone;

    private Integer fdriverid;

    /**
     * Stores strings exactly as given: a bill ID of " A01 " keeps its spaces here, while
     * setFbillid would store "A01".
     */
    public Appdispvehsale(Integer fid, Integer fsourceid, String fbillid, Integer fvehno, Integer fdriveruser, String fdrivername, String fdriverphone, Integer fdriverid) {
        this.fid = fid;
        this.fsourceid = fsourceid;
        this.fbillid = fbillid;
        this.fvehno = fvehno;
        this.fdriveruser = fdriveruser;
        this.fdrivername = fdrivername;
        this.fdriverphone = fdriverphone;
        this.fdriverid = fdriverid;
    }

    public Integer getFid() {
        return fid;
    }

    public void setFid(Integer fid) {
        this.fid = fid;
    }

    public Integer getFsourceid() {
        return fsourceid;
    }

    public void setFsourceid(Integer fsourceid) {
        this.fsourceid = fsourceid;
    }

    public String getFbillid() {
        return fbillid;
    }

    public void setFbillid(String fbillid) {
        // Null stays null instead of throwing; a blank value such as "   " becomes the empty
        // string.
        this.fbillid = fbillid == null ? null : fbillid.trim();
    }

    public Integer getFvehno() {
        return fvehno;
    }

    public void setFvehno(Integer fvehno) {
        this.fvehno = fvehno;
    }

    public Integer getFdriveruser() {
        return fdriveruser;
    }

    public void setFdriveruser(Integer fdriveruser) {
        this.fdriveruser = fdriveruser;
    }

    public String getFdrivername() {
        return fdrivername;
    }

    public void setFdrivername(String fdrivername) {
        this.fdrivername = fdrivername == null ? null : fdrivername.trim();
    }

    public String getFdriverphone() {
        return fdriverphone;
    }

    public void setFdriverphone(String fdriverphone) {
        this.fdriverphone = fdriverphone == null ? null : fdriverphone.trim();
    }

    public Integer getFdriverid() {
        return fdriverid;
    }

    public void setFdriverid(Integer fdriverid) {
        this.fdriverid = fdriverid;
    }
}
