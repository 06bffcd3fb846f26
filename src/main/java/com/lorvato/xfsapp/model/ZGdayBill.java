/*
 * Holds one report record with an int id, two java.util.Date values and ten text fields, each
 * reachable through a getter and setter. It can be built empty and filled field by field through
 * the setters, or built at once through the thirteen-argument constructor. Text fields start as
 * empty strings, so an empty-built record returns null for them only if a setter or the
 * constructor puts null in. toString prints every field for inspection.
 */
package com.lorvato.xfsapp.model;

import java.util.Date;

//区域管理日报单据
public class ZGdayBill {
    private int fid;//单据ID
    private Date fdate;//日期
    /**
     * The empty-string defaults apply only when the no-argument constructor is used; fid then
     * stays 0, and fdate and finserttime stay null.
     */
    private String fouttime="";//外出时间
    private String foutreason="";//外出事由
    private String fintime="";//返回时间
    private String fnews="";//同步信息情况与事宜
    private String fworkplan="";//内勤、发货、质检、班次安排与执行情况
    private String finreason="";//单据日期异常备注
    private String fusername="";//汇报人
    private Date finserttime;//上传时间
    private String fcheckname="";//销售经理
    private String fchecknote="";//销售经理意见
    private String fstayname="";//代管代理人

    public ZGdayBill() {
    }

    /**
     * Assigns all thirteen fields in declaration order and replaces every default, so a null
     * passed for a text field leaves that field null rather than empty.
     */
    public ZGdayBill(int fid, Date fdate, String fouttime, String foutreason, String fintime, String fnews, String fworkplan, String finreason, String fusername, Date finserttime, String fcheckname, String fchecknote, String fstayname) {
        this.fid = fid;
        this.fdate = fdate;
        this.fouttime = fouttime;
        this.foutreason = foutreason;
        this.fintime = fintime;
        this.fnews = fnews;
        this.fworkplan = fworkplan;
        this.finreason = finreason;
        this.fusername = fusername;
        this.finserttime = finserttime;
        this.fcheckname = fcheckname;
        this.fchecknote = fchecknote;
        this.fstayname = fstayname;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    /**
     * Returns the stored Date object itself, not a copy, and setFdate keeps the caller's object.
     * Since Date is mutable, changing it through either reference changes this record, and
     * finserttime works the same way.
     */
    public Date getFdate() {
        return fdate;
    }

    public void setFdate(Date fdate) {
        this.fdate = fdate;
    }

    public String getFouttime() {
        return fouttime;
    }

    public void setFouttime(String fouttime) {
        this.fouttime = fouttime;
    }

    public String getFoutreason() {
        return foutreason;
    }

    public void setFoutreason(String foutreason) {
        this.foutreason = foutreason;
    }

    public String getFintime() {
        return fintime;
    }

    public void setFintime(String fintime) {
        this.fintime = fintime;
    }

    public String getFnews() {
        return fnews;
    }

    public void setFnews(String fnews) {
        this.fnews = fnews;
    }

    public String getFworkplan() {
        return fworkplan;
    }

    public void setFworkplan(String fworkplan) {
        this.fworkplan = fworkplan;
    }

    public String getFinreason() {
        return finreason;
    }

    public void setFinreason(String finreason) {
        this.finreason = finreason;
    }

    public String getFusername() {
        return fusername;
    }

    public void setFusername(String fusername) {
        this.fusername = fusername;
    }

    public Date getFinserttime() {
        return finserttime;
    }

    public void setFinserttime(Date finserttime) {
        this.finserttime = finserttime;
    }

    public String getFcheckname() {
        return fcheckname;
    }

    public void setFcheckname(String fcheckname) {
        this.fcheckname = fcheckname;
    }

    public String getFchecknote() {
        return fchecknote;
    }

    public void setFchecknote(String fchecknote) {
        this.fchecknote = fchecknote;
    }

    public String getFstayname() {
        return fstayname;
    }

    public void setFstayname(String fstayname) {
        this.fstayname = fstayname;
    }

    @Override
    public String toString() {
        // Dates print through Date.toString without quotes, or as null when unset, while text
        // fields are quoted, so an empty-built record shows fouttime=''.
        return "ZGdayBill{" +
                "fid=" + fid +
                ", fdate=" + fdate +
                ", fouttime='" + fouttime + '\'' +
                ", foutreason='" + foutreason + '\'' +
                ", fintime='" + fintime + '\'' +
                ", fnews='" + fnews + '\'' +
                ", fworkplan='" + fworkplan + '\'' +
                ", finreason='" + finreason + '\'' +
                ", fusername='" + fusername + '\'' +
                ", finserttime=" + finserttime +
                ", fcheckname='" + fcheckname + '\'' +
                ", fchecknote='" + fchecknote + '\'' +
                ", fstayname='" + fstayname + '\'' +
                '}';
    }
}
