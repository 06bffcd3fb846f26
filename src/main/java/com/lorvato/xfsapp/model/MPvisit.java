/*
 * Holds one visit record: an int factivityid plus five Strings, including FActualStart kept as
 * text. It has a single constructor and a toString for printing.
 */
package com.lorvato.xfsapp.model;

public class MPvisit {
    private int factivityid;
    private String FActualStart;
    private String ftype;
    private String fusername;
    private String fcheckername;
    private String fstatus;

    /**
     * All six values are required because there is no no-argument constructor. The Strings are
     * stored unchecked, so FActualStart is never parsed as a date here.
     */
    public MPvisit(int factivityid, String FActualStart, String ftype, String fusername, String fcheckername, String fstatus) {
        this.factivityid = factivityid;
        this.FActualStart = FActualStart;
        this.ftype = ftype;
        this.fusername = fusername;
        this.fcheckername = fcheckername;
        this.fstatus = fstatus;
    }

    public int getFactivityid() {
        return factivityid;
    }

    public void setFactivityid(int factivityid) {
        this.factivityid = factivityid;
    }

    /**
     * The getter keeps the field's capitals, as getFActualStart.
     */
    public String getFActualStart() {
        return FActualStart;
    }

    public void setFActualStart(String FActualStart) {
        this.FActualStart = FActualStart;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getFusername() {
        return fusername;
    }

    public void setFusername(String fusername) {
        this.fusername = fusername;
    }

    public String getFcheckername() {
        return fcheckername;
    }

    public void setFcheckername(String fcheckername) {
        this.fcheckername = fcheckername;
    }

    public String getFstatus() {
        return fstatus;
    }

    public void setFstatus(String fstatus) {
        this.fstatus = fstatus;
    }

    @Override
    public String toString() {
        // The printed text starts with QZvisit, not the class name, so searching output for
        // MPvisit will not find it. For example, id 5 gives QZvisit{factivityid=5,
        // FActualStart=...}.
        return "QZvisit{" +
                "factivityid=" + factivityid +
                ", FActualStart='" + FActualStart + '\'' +
                ", ftype='" + ftype + '\'' +
                ", fusername='" + fusername + '\'' +
                ", fcheckername='" + fcheckername + '\'' +
                ", fstatus='" + fstatus + '\'' +
                '}';
    }
}
