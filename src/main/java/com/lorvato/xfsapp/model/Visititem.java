/*
 * Stores the eight values of one visit entry: customer, project and visit-type ids as ints, and
 * problem type, progress, need, note and plan as Strings. It offers an empty and an all-fields
 * constructor, plain getters and setters, and a toString that prints every field.
 */
package com.lorvato.xfsapp.model;

public class Visititem {
    private int fcustomerid;
    private int fprojectid;
    private int fvisitTypeid;
    private String fproblemType;
    private String fprogress;
    private String fneed;
    private String fnote;
    private String fplan;

    /**
     * Leaves the three ids at 0 and the five Strings null.
     */
    public Visititem() {
    }

    /**
     * Arguments are positional, with the three int ids first and then the five Strings in field
     * order. Swapping two Strings, say fnote and fplan, compiles and silently stores them in the
     * wrong fields.
     */
    public Visititem(int fcustomerid, int fprojectid, int fvisitTypeid, String fproblemType, String fprogress, String fneed, String fnote, String fplan) {
        this.fcustomerid = fcustomerid;
        this.fprojectid = fprojectid;
        this.fvisitTypeid = fvisitTypeid;
        this.fproblemType = fproblemType;
        this.fprogress = fprogress;
        this.fneed = fneed;
        this.fnote = fnote;
        this.fplan = fplan;
    }

    public int getFcustomerid() {
        return fcustomerid;
    }

    public void setFcustomerid(int fcustomerid) {
        this.fcustomerid = fcustomerid;
    }

    public int getFprojectid() {
        return fprojectid;
    }

    public void setFprojectid(int fprojectid) {
        this.fprojectid = fprojectid;
    }

    public int getFvisitTypeid() {
        return fvisitTypeid;
    }

    public void setFvisitTypeid(int fvisitTypeid) {
        this.fvisitTypeid = fvisitTypeid;
    }

    public String getFproblemType() {
        return fproblemType;
    }

    public void setFproblemType(String fproblemType) {
        this.fproblemType = fproblemType;
    }

    public String getFprogress() {
        return fprogress;
    }

    public void setFprogress(String fprogress) {
        this.fprogress = fprogress;
    }

    public String getFneed() {
        return fneed;
    }

    public void setFneed(String fneed) {
        this.fneed = fneed;
    }

    public String getFnote() {
        return fnote;
    }

    public void setFnote(String fnote) {
        this.fnote = fnote;
    }

    public String getFplan() {
        return fplan;
    }

    public void setFplan(String fplan) {
        this.fplan = fplan;
    }

    /**
     * Ints print bare and Strings inside single quotes. A null String prints as 'null' through
     * concatenation, so fneed left null gives fneed='null', which looks the same as the text
     * "null".
     */
    @Override
    public String toString() {
        return "Visititem{" +
                "fcustomerid=" + fcustomerid +
                ", fprojectid=" + fprojectid +
                ", fvisitTypeid=" + fvisitTypeid +
                ", fproblemType='" + fproblemType + '\'' +
                ", fprogress='" + fprogress + '\'' +
                ", fneed='" + fneed + '\'' +
                ", fnote='" + fnote + '\'' +
                ", fplan='" + fplan + '\'' +
                '}';
    }
}
