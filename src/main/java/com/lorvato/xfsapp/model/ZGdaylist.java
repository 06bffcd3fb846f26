/*
 * Holds one summary record of an int id and five strings, with a getter and setter for each and a
 * toString that lists them all.
 */
package com.lorvato.xfsapp.model;

//区域管理日报审核和详情状态
public class ZGdaylist {
    private int fid;//单据编号
    /**
     * The date here and finserttime below are Strings, unlike the java.util.Date fields of
     * ZGdayBill, so no parsing or formatting takes place in this class.
     */
    private String fdate;//日期
    private String fstate;//单据状态
    private String fusername;//人员名称
    private String finserttime;//上传时间
    private String fcheckname;//销售经理

    /**
     * Leaves fid at 0 and every string null; nothing defaults to an empty string.
     */
    public ZGdaylist() {
    }

    public ZGdaylist(int fid, String fdate, String fstate, String fusername, String finserttime, String fcheckname) {
        this.fid = fid;
        this.fdate = fdate;
        this.fstate = fstate;
        this.fusername = fusername;
        this.finserttime = finserttime;
        this.fcheckname = fcheckname;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getFdate() {
        return fdate;
    }

    public void setFdate(String fdate) {
        this.fdate = fdate;
    }

    public String getFstate() {
        return fstate;
    }

    public void setFstate(String fstate) {
        this.fstate = fstate;
    }

    public String getFusername() {
        return fusername;
    }

    public void setFusername(String fusername) {
        this.fusername = fusername;
    }

    public String getFinserttime() {
        return finserttime;
    }

    public void setFinserttime(String finserttime) {
        this.finserttime = finserttime;
    }

    public String getFcheckname() {
        return fcheckname;
    }

    public void setFcheckname(String fcheckname) {
        this.fcheckname = fcheckname;
    }

    @Override
    public String toString() {
        // Quotes each string field, so a null prints as 'null' and an empty one as '', while fid
        // is printed unquoted.
        return "ZGdaylist{" +
                "fid=" + fid +
                ", fdate='" + fdate + '\'' +
                ", fstate='" + fstate + '\'' +
                ", fusername='" + fusername + '\'' +
                ", finserttime='" + finserttime + '\'' +
                ", fcheckname='" + fcheckname + '\'' +
                '}';
    }
}
