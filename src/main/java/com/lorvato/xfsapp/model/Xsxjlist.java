/*
 * Holds one record of eight values as mutable fields, each with a getter and setter, plus a
 * toString that prints them all. FID is the only numeric value; the date, time, names and state
 * are all kept as Strings exactly as supplied, so nothing here parses, formats or checks them.
 */
package com.lorvato.xfsapp.model;

//销售销价表
public class Xsxjlist {
    private int FID;
    private String FBILLID;
    private String FDATE;
    private String FCUSTOMERNAME;
    private String FNEWCUSTOMERNAME;
    private String FUSERNAME;
    private String FTIME;
    private String FSTATENAME;
    /**
     * This is the only constructor, and it takes all eight values in declaration order. With no
     * no-argument constructor, every instance must be built with each value supplied, and null
     * strings are stored as given.
     */
    public Xsxjlist(int FID,String FBILLID,String FDATE,String FCUSTOMERNAME,String FNEWCUSTOMERNAME,
                    String FUSERNAME,String FTIME,String FSTATENAME){
        this.FID=FID;
        this.FBILLID=FBILLID;
        this.FDATE=FDATE;
        this.FCUSTOMERNAME=FCUSTOMERNAME;
        this.FNEWCUSTOMERNAME=FNEWCUSTOMERNAME;
        this.FUSERNAME=FUSERNAME;
        this.FTIME=FTIME;
        this.FSTATENAME=FSTATENAME;
    }

    public int getFID() {
        return FID;
    }

    public void setFID(int FID) {
        this.FID = FID;
    }

    public String getFBILLID() {
        return FBILLID;
    }

    public void setFBILLID(String FBILLID) {
        this.FBILLID = FBILLID;
    }

    public String getFDATE() {
        return FDATE;
    }

    public void setFDATE(String FDATE) {
        this.FDATE = FDATE;
    }

    public String getFCUSTOMERNAME() {
        return FCUSTOMERNAME;
    }

    public void setFCUSTOMERNAME(String FCUSTOMERNAME) {
        this.FCUSTOMERNAME = FCUSTOMERNAME;
    }

    public String getFNEWCUSTOMERNAME() {
        return FNEWCUSTOMERNAME;
    }

    public void setFNEWCUSTOMERNAME(String FNEWCUSTOMERNAME) {
        this.FNEWCUSTOMERNAME = FNEWCUSTOMERNAME;
    }

    public String getFUSERNAME() {
        return FUSERNAME;
    }

    public void setFUSERNAME(String FUSERNAME) {
        this.FUSERNAME = FUSERNAME;
    }

    public String getFTIME() {
        return FTIME;
    }

    public void setFTIME(String FTIME) {
        this.FTIME = FTIME;
    }

    public String getFSTATENAME() {
        return FSTATENAME;
    }

    public void setFSTATENAME(String FSTATENAME) {
        this.FSTATENAME = FSTATENAME;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and FID is not, so a null string prints as the text
        // null inside the quotes, for example FBILLID='null'.
        return "Xsxjlist{" +
                "FID=" + FID +
                ", FBILLID='" + FBILLID + '\'' +
                ", FDATE='" + FDATE + '\'' +
                ", FCUSTOMERNAME='" + FCUSTOMERNAME + '\'' +
                ", FNEWCUSTOMERNAME='" + FNEWCUSTOMERNAME + '\'' +
                ", FUSERNAME='" + FUSERNAME + '\'' +
                ", FTIME='" + FTIME + '\'' +
                ", FSTATENAME='" + FSTATENAME + '\'' +
                '}';
    }
}
