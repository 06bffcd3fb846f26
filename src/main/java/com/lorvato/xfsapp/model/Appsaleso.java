/*
 * Holds one sale order header: company and record IDs, bill ID, customer name and number, a
 * new-customer name, a note, the last send time as a Date, and a state ID. Construction needs all
 * nine values. Every String setter trims and keeps null, while Integer and Date setters store
 * their values as given.
 */
package com.lorvato.xfsapp.model;

import java.util.Date;

public class Appsaleso {
    private Integer fcompanyid;

    private Integer fid;

    private String fbillid;

    private String fcustomename;

    private String fcustomnumber;

    private String fnewcustomername;

    private String fnote;

    /**
     * Mutable Date held by reference: the getter returns it and the setter stores the caller's
     * object, so later edits through either are shared.
     */
    private Date flastsenddatetime;

    /**
     * Boxed state code that may be null; unboxing a null throws NullPointerException.
     */
    private Integer fstateid;

    /**
     * fcompanyid comes first, before fid; both are Integer, so swapping them compiles without
     * warning.
     */
    public Appsaleso(Integer fcompanyid, Integer fid, String fbillid, String fcustomename, String fcustomnumber, String fnewcustomername, String fnote, Date flastsenddatetime, Integer fstateid) {
        this.fcompanyid = fcompanyid;
        this.fid = fid;
        this.fbillid = fbillid;
        this.fcustomename = fcustomename;
        this.fcustomnumber = fcustomnumber;
        this.fnewcustomername = fnewcustomername;
        this.fnote = fnote;
        this.flastsenddatetime = flastsenddatetime;
        this.fstateid = fstateid;
    }

    public Integer getFcompanyid() {
        return fcompanyid;
    }

    public void setFcompanyid(Integer fcompanyid) {
        this.fcompanyid = fcompanyid;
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

    public String getFcustomename() {
        return fcustomename;
    }

    public void setFcustomename(String fcustomename) {
        this.fcustomename = fcustomename == null ? null : fcustomename.trim();
    }

    public String getFcustomnumber() {
        return fcustomnumber;
    }

    public void setFcustomnumber(String fcustomnumber) {
        this.fcustomnumber = fcustomnumber == null ? null : fcustomnumber.trim();
    }

    public String getFnewcustomername() {
        return fnewcustomername;
    }

    public void setFnewcustomername(String fnewcustomername) {
        this.fnewcustomername = fnewcustomername == null ? null : fnewcustomername.trim();
    }

    public String getFnote() {
        return fnote;
    }

    public void setFnote(String fnote) {
        // A note made only of spaces becomes the empty string, not null.
        this.fnote = fnote == null ? null : fnote.trim();
    }

    public Date getFlastsenddatetime() {
        return flastsenddatetime;
    }

    public void setFlastsenddatetime(Date flastsenddatetime) {
        this.flastsenddatetime = flastsenddatetime;
    }

    public Integer getFstateid() {
        return fstateid;
    }

    public void setFstateid(Integer fstateid) {
        this.fstateid = fstateid;
    }
}
