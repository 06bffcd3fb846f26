/*
 * Carries one suggestion as flat values: content and description text, submission time, related
 * department, anonymity flag, user, attachment strings, a scoring assignment flag and user, type,
 * submitter code, handling text, adoption flag and expected date. It has only field-by-field
 * getters and setters with no checks, so int fields start at 0 and Strings at null until set.
 */
package com.lorvato.xfsapp.model;

public class SuggestDao {
    private int fid;
    private String fcontent;//   内容
    private int fstateid;
    private String fsubmittime;//   提交时间
    private int freldept;//   利益相关部门
    /**
     * Stored as an int rather than a boolean, so the setter accepts any value, not only 0 and 1.
     * The same holds for fisfp and fisadopt.
     */
    private int funknown;//   是否匿名
    private int fuser;//   用户
    private String fcurdesc;//   合理化建议描述
    /**
     * The accessors drop the f prefix (getCurattached, setCurattached), unlike fcurattached with
     * getFcurattached in SugDetailDao. Code that copies between the two classes must map the names
     * by hand.
     */
    private String curattached;//   与该条合理建议有关的附件
    private String fsuggest;
    private String fattached;
    private int fisfp;//是否分配评分
    private String ffpuser;//作评分用户名
    private int ftypeid;//提案类型
    private String fsubmitusercode;
    /**
     * handle is a plain String here, while SugDetailDao holds a HandleBean under the same name.
     * Moving data between the two needs an explicit conversion.
     */
    private String handle;
    private int fisadopt;
    /**
     * Kept as a String, so any text is stored and nothing parses or compares it as a date.
     */
    private String fexpectdate;

    public int getFstateid() {
        return fstateid;
    }

    public void setFstateid(int fstateid) {
        this.fstateid = fstateid;
    }

    public String getFcontent() {
        return fcontent;
    }

    public void setFcontent(String fcontent) {
        this.fcontent = fcontent;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getFsubmittime() {
        return fsubmittime;
    }

    public void setFsubmittime(String fsubmittime) {
        this.fsubmittime = fsubmittime;
    }

    public int getFreldept() {
        return freldept;
    }

    public void setFreldept(int freldept) {
        this.freldept = freldept;
    }

    public int getFunknown() {
        return funknown;
    }

    public void setFunknown(int funknown) {
        this.funknown = funknown;
    }

    public int getFuser() {
        return fuser;
    }

    public void setFuser(int fuser) {
        this.fuser = fuser;
    }

    public String getFcurdesc() {
        return fcurdesc;
    }

    public void setFcurdesc(String fcurdesc) {
        this.fcurdesc = fcurdesc;
    }

    public String getCurattached() {
        return curattached;
    }

    public void setCurattached(String curattached) {
        this.curattached = curattached;
    }

    public String getFsuggest() {
        return fsuggest;
    }

    public void setFsuggest(String fsuggest) {
        this.fsuggest = fsuggest;
    }

    public String getFattached() {
        return fattached;
    }

    public void setFattached(String fattached) {
        this.fattached = fattached;
    }

    public int getFisfp() {
        return fisfp;
    }

    public void setFisfp(int fisfp) {
        this.fisfp = fisfp;
    }

    public String getFfpuser() {
        return ffpuser;
    }

    public void setFfpuser(String ffpuser) {
        this.ffpuser = ffpuser;
    }

    public int getFtypeid() {
        return ftypeid;
    }

    public void setFtypeid(int ftypeid) {
        this.ftypeid = ftypeid;
    }

    public String getFsubmitusercode() {
        return fsubmitusercode;
    }

    public void setFsubmitusercode(String fsubmitusercode) {
        this.fsubmitusercode = fsubmitusercode;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public int getFisadopt() {
        return fisadopt;
    }

    public void setFisadopt(int fisadopt) {
        this.fisadopt = fisadopt;
    }

    public String getFexpectdate() {
        return fexpectdate;
    }

    public void setFexpectdate(String fexpectdate) {
        this.fexpectdate = fexpectdate;
    }
}
