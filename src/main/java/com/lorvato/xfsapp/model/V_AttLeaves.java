/*
 * Holds ten values with no logic beyond storing them: an id, a type, a leave type, start and end
 * times each with a half-day slot, a boxed count, a work description and a handover user.
 * Instances are built empty or with all ten values at once, then read or changed through getters
 * and setters that do no checking.
 */
package com.lorvato.xfsapp.model;

//请假  加班    出差 必填数据
public class V_AttLeaves {
    /**
     * Leaves the int fields at 0, and fholnum and every String null.
     */
    public V_AttLeaves() {
    }

    /**
     * Parameters follow field order. fid, ftype, fholtype and the two ampm slots are all int, so a
     * misplaced int argument compiles without error. fholnum may be passed as null.
     */
    public V_AttLeaves(int fid, int ftype, int fholtype, String fholstarttime, int fholstartampm, String fholendtime, int fholendampm, Double fholnum, String fworkdescription, String fhandoveruser) {
        this.fid = fid;
        this.ftype = ftype;
        this.fholtype = fholtype;
        this.fholstarttime = fholstarttime;
        this.fholstartampm = fholstartampm;
        this.fholendtime = fholendtime;
        this.fholendampm = fholendampm;
        this.fholnum = fholnum;
        this.fworkdescription = fworkdescription;
        this.fhandoveruser = fhandoveruser;
    }

    private int fid;
    private int ftype;//类型
    private int fholtype;//请假休假类型
    /**
     * Start and end times are Strings with no parsing, so nothing checks that the end falls after
     * the start.
     */
    private String fholstarttime;//开始时间
    private int fholstartampm;//开始时间的时段
    private String fholendtime;//结束时间
    private int fholendampm;//结束时间的时段
    /**
     * A boxed Double, so unlike the int fields it can be null. Unboxing a null from getFholnum()
     * into a double throws NullPointerException.
     */
    private Double fholnum;
    private String fworkdescription;//工作描述
    private String fhandoveruser;//交给谁处理

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getFtype() {
        return ftype;
    }

    public void setFtype(int ftype) {
        this.ftype = ftype;
    }

    public int getFholtype() {
        return fholtype;
    }

    public void setFholtype(int fholtype) {
        this.fholtype = fholtype;
    }

    public String getFholstarttime() {
        return fholstarttime;
    }

    public void setFholstarttime(String fholstarttime) {
        this.fholstarttime = fholstarttime;
    }

    public int getFholstartampm() {
        return fholstartampm;
    }

    public void setFholstartampm(int fholstartampm) {
        this.fholstartampm = fholstartampm;
    }

    public String getFholendtime() {
        return fholendtime;
    }

    public void setFholendtime(String fholendtime) {
        this.fholendtime = fholendtime;
    }

    public int getFholendampm() {
        return fholendampm;
    }

    public void setFholendampm(int fholendampm) {
        this.fholendampm = fholendampm;
    }

    public Double getFholnum() {
        return fholnum;
    }

    public void setFholnum(Double fholnum) {
        this.fholnum = fholnum;
    }

    public String getFworkdescription() {
        return fworkdescription;
    }

    public void setFworkdescription(String fworkdescription) {
        this.fworkdescription = fworkdescription;
    }

    public String getFhandoveruser() {
        return fhandoveruser;
    }

    public void setFhandoveruser(String fhandoveruser) {
        this.fhandoveruser = fhandoveruser;
    }
}
