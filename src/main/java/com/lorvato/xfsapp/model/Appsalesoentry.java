/*
 * Holds one sale order line: parent and entry IDs, an item ID, number, name, model and unit text,
 * quantity, price, amount, stock name, two state codes, plus fqhnum. Numeric values are boxed
 * Doubles or Integers, so any of them may be null. String setters trim and keep null; numeric
 * setters store their values as given.
 */
package com.lorvato.xfsapp.model;

public class Appsalesoentry {
    private Integer fid;

    private Integer fparentid;

    /**
     * Also a nullable Double with no range check.
     */
    private Double fqhnum;

    private Integer fentryid;

    private Integer fitemid;

    private String fnumber;

    private String fname;

    private String fmodel;

    private String funitname;

    /**
     * Boxed Double: null is allowed, and arithmetic on it unboxes and throws NullPointerException
     * when it is null.
     */
    private Double fqty;

    /**
     * A Double holds binary fractions, so 0.1 + 0.2 gives 0.30000000000000004; sums built from
     * these fields carry that kind of error.
     */
    private Double fprice;

    /**
     * Stored as given; nothing in this class derives it from fqty and fprice or checks that they
     * agree.
     */
    private Double famt;

    private String fstockname;

    /**
     * State codes are Integer and may be null; this class enforces no particular values.
     */
    private Integer fjhstate;

    private Integer fckstateid;

    /**
     * Fifteen positional arguments with runs of the same type, such as fqty, fprice and famt, so a
     * swapped pair compiles yet assigns the wrong values; strings are not trimmed here.
     */
    public Appsalesoentry(Integer fid, Integer fparentid, Double fqhnum, Integer fentryid, Integer fitemid, String fnumber, String fname, String fmodel, String funitname, Double fqty, Double fprice, Double famt, String fstockname, Integer fjhstate, Integer fckstateid) {
        this.fid = fid;
        this.fparentid = fparentid;
        this.fqhnum = fqhnum;
        this.fentryid = fentryid;
        this.fitemid = fitemid;
        this.fnumber = fnumber;
        this.fname = fname;
        this.fmodel = fmodel;
        this.funitname = funitname;
        this.fqty = fqty;
        this.fprice = fprice;
        this.famt = famt;
        this.fstockname = fstockname;
        this.fjhstate = fjhstate;
        this.fckstateid = fckstateid;
    }

    public Integer getFid() {
        return fid;
    }

    public void setFid(Integer fid) {
        this.fid = fid;
    }

    public Integer getFparentid() {
        return fparentid;
    }

    public void setFparentid(Integer fparentid) {
        this.fparentid = fparentid;
    }

    public Double getFqhnum() {
        return fqhnum;
    }

    public void setFqhnum(Double fqhnum) {
        this.fqhnum = fqhnum;
    }

    public Integer getFentryid() {
        return fentryid;
    }

    public void setFentryid(Integer fentryid) {
        this.fentryid = fentryid;
    }

    public Integer getFitemid() {
        return fitemid;
    }

    public void setFitemid(Integer fitemid) {
        this.fitemid = fitemid;
    }

    public String getFnumber() {
        return fnumber;
    }

    public void setFnumber(String fnumber) {
        // Example: " A-100 " becomes "A-100"; null stays null.
        this.fnumber = fnumber == null ? null : fnumber.trim();
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname == null ? null : fname.trim();
    }

    public String getFmodel() {
        return fmodel;
    }

    public void setFmodel(String fmodel) {
        this.fmodel = fmodel == null ? null : fmodel.trim();
    }

    public String getFunitname() {
        return funitname;
    }

    public void setFunitname(String funitname) {
        this.funitname = funitname == null ? null : funitname.trim();
    }

    public Double getFqty() {
        return fqty;
    }

    public void setFqty(Double fqty) {
        this.fqty = fqty;
    }

    public Double getFprice() {
        return fprice;
    }

    public void setFprice(Double fprice) {
        this.fprice = fprice;
    }

    public Double getFamt() {
        return famt;
    }

    public void setFamt(Double famt) {
        this.famt = famt;
    }

    public String getFstockname() {
        return fstockname;
    }

    public void setFstockname(String fstockname) {
        this.fstockname = fstockname == null ? null : fstockname.trim();
    }

    public Integer getFjhstate() {
        return fjhstate;
    }

    public void setFjhstate(Integer fjhstate) {
        this.fjhstate = fjhstate;
    }

    public Integer getFckstateid() {
        return fckstateid;
    }

    public void setFckstateid(Integer fckstateid) {
        this.fckstateid = fckstateid;
    }
}
