/*
 * Represents one customer visit row: an int fid plus five strings. All are fixed by the only
 * constructor and can be replaced through setters afterwards.
 */
package com.lorvato.xfsapp.model;

public class Customervisit {
    private int fid;
    /**
     * Kept as a String, so no date parsing or format check happens here. Whatever text the caller
     * passes is stored and returned unchanged.
     */
    private String fvisitterDate;
    private String visitTypeName;
    private String fvisitter;
    private String fcheckName;
    private String fchecker;

    /**
     * The five string parameters share one type, so callers must keep the order fvisitterDate,
     * visitTypeName, fvisitter, fcheckName, fchecker. The compiler cannot catch a swap.
     */
    public Customervisit(int fid, String fvisitterDate, String visitTypeName, String fvisitter, String fcheckName, String fchecker) {
        this.fid = fid;
        this.fvisitterDate = fvisitterDate;
        this.visitTypeName = visitTypeName;
        this.fvisitter = fvisitter;
        this.fcheckName = fcheckName;
        this.fchecker = fchecker;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getFvisitterDate() {
        return fvisitterDate;
    }

    public void setFvisitterDate(String fvisitterDate) {
        this.fvisitterDate = fvisitterDate;
    }

    public String getVisitTypeName() {
        return visitTypeName;
    }

    public void setVisitTypeName(String visitTypeName) {
        this.visitTypeName = visitTypeName;
    }

    public String getFvisitter() {
        return fvisitter;
    }

    public void setFvisitter(String fvisitter) {
        this.fvisitter = fvisitter;
    }

    public String getFcheckName() {
        return fcheckName;
    }

    public void setFcheckName(String fcheckName) {
        this.fcheckName = fcheckName;
    }

    public String getFchecker() {
        return fchecker;
    }

    public void setFchecker(String fchecker) {
        this.fchecker = fchecker;
    }

    @Override
    public String toString() {
        // Unlike the other strings, fvisitterDate is printed without quotes. A null date therefore
        // shows as fvisitterDate=null, while a null visitTypeName shows as visitTypeName='null'.
        return "Customervisit{" +
                "fid=" + fid +
                ", fvisitterDate=" + fvisitterDate +
                ", visitTypeName='" + visitTypeName + '\'' +
                ", fvisitter='" + fvisitter + '\'' +
                ", fcheckName='" + fcheckName + '\'' +
                ", fchecker='" + fchecker + '\'' +
                '}';
    }
}
