/*
 * Holds one question record: IDs, contact and driver phone numbers, processing and sale opinions
 * with their type codes, a state ID, two timestamps, and the customer name and number. The only
 * constructor takes all eighteen values by position and stores them untouched. Every String setter
 * trims whitespace and keeps null as null. Integer and Date setters store values as given, so the
 * Date fields share the caller's instance.
 */
package com.lorvato.xfsapp.model;

import java.util.Date;

public class Appquestion {
    private Integer fid;

    private String fbillid;

    private Integer fparentid;

    private Integer fcustomid;

    private Integer faffiliatlinkman;

    private String faffiliatphone;

    private Integer fdriveruser;

    private String fdriverphone;

    /**
     * Plain Integer code; nothing in this class limits its range, and it may be null.
     */
    private Integer fprocesstype;

    private String fprocessopinion;

    /**
     * Like the other Integer fields, this may be null; unboxing it into an int throws
     * NullPointerException.
     */
    private Integer fstateid;

    private Integer fsaleuser;

    /**
     * java.util.Date is mutable, so changing the instance passed in, or the one returned by
     * getFdrivertime, also changes this object.
     */
    private Date fdrivertime;

    /**
     * Shared the same way as fdrivertime: the getter returns the stored reference, not a copy.
     */
    private Date fsaletime;

    private String fsaleopinion;

    private Integer fsaletype;

    /**
     * The customer name and number are held here as text, next to the numeric fcustomid.
     */
    private String fcustomname;

    private String fcustomnumber;

    /**
     * Position matters: many neighbouring parameters share a type, so swapping fdriveruser and
     * fsaleuser, or fdrivertime and fsaletime, compiles but assigns the wrong values. No trimming
     * happens here, unlike in the setters.
     */
    public Appquestion(Integer fid, String fbillid, Integer fparentid, Integer fcustomid, Integer faffiliatlinkman, String faffiliatphone, Integer fdriveruser, String fdriverphone, Integer fprocesstype, String fprocessopinion, Integer fstateid, Integer fsaleuser, Date fdrivertime, Date fsaletime, String fsaleopinion, Integer fsaletype, String fcustomname, String fcustomnumber) {
        this.fid = fid;
        this.fbillid = fbillid;
        this.fparentid = fparentid;
        this.fcustomid = fcustomid;
        this.faffiliatlinkman = faffiliatlinkman;
        this.faffiliatphone = faffiliatphone;
        this.fdriveruser = fdriveruser;
        this.fdriverphone = fdriverphone;
        this.fprocesstype = fprocesstype;
        this.fprocessopinion = fprocessopinion;
        this.fstateid = fstateid;
        this.fsaleuser = fsaleuser;
        this.fdrivertime = fdrivertime;
        this.fsaletime = fsaletime;
        this.fsaleopinion = fsaleopinion;
        this.fsaletype = fsaletype;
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

    /**
     * Trim example: " Q-7 " is stored as "Q-7"; null stays null rather than causing an exception.
     */
    public void setFbillid(String fbillid) {
        this.fbillid = fbillid == null ? null : fbillid.trim();
    }

    public Integer getFparentid() {
        return fparentid;
    }

    public void setFparentid(Integer fparentid) {
        this.fparentid = fparentid;
    }

    public Integer getFcustomid() {
        return fcustomid;
    }

    public void setFcustomid(Integer fcustomid) {
        this.fcustomid = fcustomid;
    }

    public Integer getFaffiliatlinkman() {
        return faffiliatlinkman;
    }

    public void setFaffiliatlinkman(Integer faffiliatlinkman) {
        this.faffiliatlinkman = faffiliatlinkman;
    }

    public String getFaffiliatphone() {
        return faffiliatphone;
    }

    public void setFaffiliatphone(String faffiliatphone) {
        this.faffiliatphone = faffiliatphone == null ? null : faffiliatphone.trim();
    }

    public Integer getFdriveruser() {
        return fdriveruser;
    }

    public void setFdriveruser(Integer fdriveruser) {
        this.fdriveruser = fdriveruser;
    }

    public String getFdriverphone() {
        return fdriverphone;
    }

    public void setFdriverphone(String fdriverphone) {
        this.fdriverphone = fdriverphone == null ? null : fdriverphone.trim();
    }

    public Integer getFprocesstype() {
        return fprocesstype;
    }

    public void setFprocesstype(Integer fprocesstype) {
        this.fprocesstype = fprocesstype;
    }

    public String getFprocessopinion() {
        return fprocessopinion;
    }

    public void setFprocessopinion(String fprocessopinion) {
        // Trims only the ends; line breaks or spaces inside the opinion text are kept.
        this.fprocessopinion = fprocessopinion == null ? null : fprocessopinion.trim();
    }

    public Integer getFstateid() {
        return fstateid;
    }

    public void setFstateid(Integer fstateid) {
        this.fstateid = fstateid;
    }

    public Integer getFsaleuser() {
        return fsaleuser;
    }

    public void setFsaleuser(Integer fsaleuser) {
        this.fsaleuser = fsaleuser;
    }

    public Date getFdrivertime() {
        return fdrivertime;
    }

    public void setFdrivertime(Date fdrivertime) {
        this.fdrivertime = fdrivertime;
    }

    public Date getFsaletime() {
        return fsaletime;
    }

    public void setFsaletime(Date fsaletime) {
        this.fsaletime = fsaletime;
    }

    public String getFsaleopinion() {
        return fsaleopinion;
    }

    public void setFsaleopinion(String fsaleopinion) {
        // Same trim rule as the processing opinion: only the outer whitespace is removed.
        this.fsaleopinion = fsaleopinion == null ? null : fsaleopinion.trim();
    }

    public Integer getFsaletype() {
        return fsaletype;
    }

    public void setFsaletype(Integer fsaletype) {
        this.fsaletype = fsaletype;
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
