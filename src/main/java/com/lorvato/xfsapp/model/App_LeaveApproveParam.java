/*
 * Carries the fields of a leave approval request: the leave ID, a user ID, an agree value and an
 * opinion text. Each can be supplied through the constructor or through a setter.
 */
package com.lorvato.xfsapp.model;

public class App_LeaveApproveParam {
    /**
     * Primitive int, so it reads 0, never null, after the no-arg constructor; the other three
     * fields stay null until they are set.
     */
    private int leaveid;
    private Integer userid;
    private Integer agree;
    private String agreeidea;

    public App_LeaveApproveParam() {
    }

    public App_LeaveApproveParam(int leaveid, Integer userid, Integer agree, String agreeidea) {
        this.leaveid = leaveid;
        this.userid = userid;
        this.agree = agree;
        this.agreeidea = agreeidea;
    }

    public int getLeaveid() {
        return leaveid;
    }

    public void setLeaveid(int leaveid) {
        this.leaveid = leaveid;
    }

    public Integer getUserid() {
        return userid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public Integer getAgree() {
        return agree;
    }

    public void setAgree(Integer agree) {
        this.agree = agree;
    }

    public String getAgreeidea() {
        return agreeidea;
    }

    public void setAgreeidea(String agreeidea) {
        this.agreeidea = agreeidea;
    }
}
