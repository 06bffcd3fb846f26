/*
 * Holds a list-row form of a question: IDs, driver user, state, the driver time already as text,
 * and the customer name and number. Values enter through the seven-argument constructor untouched.
 * The setters for bill ID and the two customer fields trim their input.
 */
package com.lorvato.xfsapp.model;

public class Appquestionlist {
    private Integer fid;

    private String fbillid;

    private Integer fdriveruser;

    private Integer fstateid;

    /**
     * Kept as a String, not a Date, so no parsing or formatting happens here; the stored text is
     * whatever the caller supplied.
     */
    private String fdrivertime;

    private String fcustomname;

    private String fcustomnumber;

    public Appquestionlist(Integer fid, String fbillid, Integer fdriveruser, Integer fstateid, String fdrivertime, String fcustomname, String fcustomnumber) {
        this.fid = fid;
        this.fbillid = fbillid;
        this.fdriveruser = fdriveruser;
        this.fstateid = fstateid;
        this.fdrivertime = fdrivertime;
        this.fcustomname = fcustomname;
        this.fcustomnumber = fcustomnumber;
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

    public Integer getFdriveruser() {
        return fdriveruser;
    }

    public void setFdriveruser(Integer fdriveruser) {
        this.fdriveruser = fdriveruser;
    }

    public Integer getFstateid() {
        return fstateid;
    }

    public void setFstateid(Integer fstateid) {
        this.fstateid = fstateid;
    }

    public String getFdrivertime() {
        return fdrivertime;
    }

    /**
     * Unlike the other String setters, this one stores the value without trimming, so " 10:00 "
     * keeps its spaces.
     */
    public void setFdrivertime(String fdrivertime) {
        this.fdrivertime = fdrivertime;
    }

    public String getFcustomname() {
        return fcustomname;
    }

    public void setFcustomname(String fcustomname) {
        this.fcustomname = fcustomname == null ? null : fcustomname.trim();
    }

    public String getFcustomnumber() {
        return fcustomnumber;
    }

    public void setFcustomnumber(String fcustomnumber) {
        this.fcustomnumber = fcustomnumber == null ? null : fcustomnumber.trim();
    }
}
