/*
 * Holds one follow-up visit record: an int activity id and five String fields for time, method,
 * visitor, checker and result. The constructor sets them, and getters and setters expose them.
 */
package com.lorvato.xfsapp.model;

public class QZvisit {
    private int factivityid;
    /**
     * FActualStart starts with a capital F while the other fields do not, giving accessors
     * getFActualStart and setFActualStart. The time is stored as text in whatever format the
     * caller supplies.
     */
    private String FActualStart;//时间
    private String ftype;//跟进方式
    private String fusername;//拜访人
    private String fcheckername;//审核
    private String fstatus;//拜访结果

    public QZvisit(int factivityid, String fActualStart, String ftype, String fusername, String fcheckername, String fstatus) {
        this.factivityid = factivityid;
        // No this prefix is needed because the parameter fActualStart differs from the field
        // FActualStart in case, so the plain name already refers to the field.
        FActualStart = fActualStart;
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

    public String getFActualStart() {
        return FActualStart;
    }

    public void setFActualStart(String fActualStart) {
        FActualStart = fActualStart;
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
