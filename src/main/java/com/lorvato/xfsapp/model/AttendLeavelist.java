/*
 * Holds one leave-list row as mutable fields with plain getters and setters. Nothing validates or
 * converts values, so the ints stay 0 and the strings stay null until a setter is called.
 */
package com.lorvato.xfsapp.model;

public class AttendLeavelist {
    private int FID;
    private String FDATE;
    private String FSTATE;
    private String FTYPENAME;
    private String FUSERNAME;
    /**
     * Has a getter and setter but is left out of toString, so text built from toString does not
     * show this value.
     */
    private int FADDUSERID;

    public int getFID() {
        return FID;
    }

    public void setFID(int FID) {
        this.FID = FID;
    }

    public String getFDATE() {
        return FDATE;
    }

    public void setFDATE(String FDATE) {
        this.FDATE = FDATE;
    }

    public String getFSTATE() {
        return FSTATE;
    }

    public void setFSTATE(String FSTATE) {
        this.FSTATE = FSTATE;
    }

    public String getFTYPENAME() {
        return FTYPENAME;
    }

    public void setFTYPENAME(String FTYPENAME) {
        this.FTYPENAME = FTYPENAME;
    }

    public String getFUSERNAME() {
        return FUSERNAME;
    }

    public void setFUSERNAME(String FUSERNAME) {
        this.FUSERNAME = FUSERNAME;
    }

    public int getFADDUSERID() {
        return FADDUSERID;
    }

    public void setFADDUSERID(int FADDUSERID) {
        this.FADDUSERID = FADDUSERID;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation, so an unset string field appears as the word
        // null inside its quotes, e.g. FDATE='null'.
        return "AttendLeavelist{" +
                "FID=" + FID +
                ", FDATE='" + FDATE + '\'' +
                ", FSTATE='" + FSTATE + '\'' +
                ", FTYPENAME='" + FTYPENAME + '\'' +
                ", FUSERNAME='" + FUSERNAME + '\'' +
                '}';
    }
}
