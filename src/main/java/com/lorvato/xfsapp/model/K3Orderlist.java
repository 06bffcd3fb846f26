/*
 * Holds one order row as ten String fields, filled all at once by the constructor and changed one
 * at a time through setters. Nothing is parsed or checked, so dates, ids and numbers stay text
 * exactly as passed.
 */
package com.lorvato.xfsapp.model;

/**
 * There is no no-argument constructor, so code that needs one cannot create instances, and every
 * instance starts from the ten-argument constructor.
 */
public class K3Orderlist {
    private String fdate;
    private String fbirdname;
    private String fbillid;
    private String fcustomernumber;
    private String fcustomername;
    private String fstatename;
    private String fcarno;
    private String fdriverman;
    private String fdrivertel;
    private String fpaycar;

    /**
     * Every argument is a String, assigned by position in the order fdate, fbirdname, fbillid,
     * fcustomernumber, fcustomername, fstatename, fcarno, fdriverman, fdrivertel, fpaycar.
     * Swapping two, such as fdriverman and fdrivertel, still compiles and silently stores each
     * value in the other's field. Null arguments are stored as null.
     */
    public K3Orderlist(String fdate, String fbirdname, String fbillid, String fcustomernumber, String fcustomername, String fstatename, String fcarno, String fdriverman, String fdrivertel, String fpaycar) {
        this.fdate = fdate;
        this.fbirdname = fbirdname;
        this.fbillid = fbillid;
        this.fcustomernumber = fcustomernumber;
        this.fcustomername = fcustomername;
        this.fstatename = fstatename;
        this.fcarno = fcarno;
        this.fdriverman = fdriverman;
        this.fdrivertel = fdrivertel;
        this.fpaycar = fpaycar;
    }

    public String getFdate() {
        return fdate;
    }

    public void setFdate(String fdate) {
        this.fdate = fdate;
    }

    public String getFbirdname() {
        return fbirdname;
    }

    public void setFbirdname(String fbirdname) {
        this.fbirdname = fbirdname;
    }

    public String getFbillid() {
        return fbillid;
    }

    public void setFbillid(String fbillid) {
        this.fbillid = fbillid;
    }

    public String getFcustomernumber() {
        return fcustomernumber;
    }

    public void setFcustomernumber(String fcustomernumber) {
        this.fcustomernumber = fcustomernumber;
    }

    public String getFcustomername() {
        return fcustomername;
    }

    public void setFcustomername(String fcustomername) {
        this.fcustomername = fcustomername;
    }

    public String getFstatename() {
        return fstatename;
    }

    public void setFstatename(String fstatename) {
        this.fstatename = fstatename;
    }

    public String getFcarno() {
        return fcarno;
    }

    public void setFcarno(String fcarno) {
        this.fcarno = fcarno;
    }

    public String getFdriverman() {
        return fdriverman;
    }

    public void setFdriverman(String fdriverman) {
        this.fdriverman = fdriverman;
    }

    public String getFdrivertel() {
        return fdrivertel;
    }

    public void setFdrivertel(String fdrivertel) {
        this.fdrivertel = fdrivertel;
    }

    public String getFpaycar() {
        return fpaycar;
    }

    public void setFpaycar(String fpaycar) {
        this.fpaycar = fpaycar;
    }
}
