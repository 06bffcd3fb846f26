/*
 * Carries one project record: an int id plus twelve String fields for code, title, customer,
 * people, area, status, creation time and remarks, all filled by a single constructor. Getters and
 * setters copy values in and out with no checks, and toString prints every field.
 */
package com.lorvato.xfsapp.model;

public class Projectlist {
    /**
     * There is no no-arg constructor, so fid always comes from a caller, and nothing rejects 0 or
     * negative values.
     */
    private int fid;//信息id
    private String fcode;//编码
    private String fname;//标题
    private String fstatus;//状态
    private String fgroupname;//所属客户
    private String findustry;//意向行业
    private String fprojectname;//泛能项目
    private String fdevelopers;//开发经理
    private String farea;//意向区域
    /**
     * fProjectState sits beside fstatus as a second state field; the two are stored independently
     * and nothing keeps them in agreement.
     */
    private String fProjectState;//状态
    private String fusername;//负责人
    /**
     * The creation time is raw text, so its format is whatever the caller supplied, and sorting by
     * it compares characters, not dates.
     */
    private String faddtime;//创建时间
    private String finfo;//备注


    /**
     * Twelve of the thirteen parameters are Strings, so their order must follow the field list
     * exactly; swapping fstatus and fProjectState compiles and stores each in the other field.
     */
    public Projectlist(int fid, String fcode, String fname, String fstatus, String fgroupname, String findustry, String fprojectname, String fdevelopers, String farea, String fProjectState, String fusername, String faddtime, String finfo) {
        this.fid = fid;
        this.fcode = fcode;
        this.fname = fname;
        this.fstatus = fstatus;
        this.fgroupname = fgroupname;
        this.findustry = findustry;
        this.fprojectname = fprojectname;
        this.fdevelopers = fdevelopers;
        this.farea = farea;
        this.fProjectState = fProjectState;
        this.fusername = fusername;
        this.faddtime = faddtime;
        this.finfo = finfo;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getFcode() {
        return fcode;
    }

    public void setFcode(String fcode) {
        this.fcode = fcode;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getFstatus() {
        return fstatus;
    }

    public void setFstatus(String fstatus) {
        this.fstatus = fstatus;
    }

    public String getFgroupname() {
        return fgroupname;
    }

    public void setFgroupname(String fgroupname) {
        this.fgroupname = fgroupname;
    }

    public String getFindustry() {
        return findustry;
    }

    public void setFindustry(String findustry) {
        this.findustry = findustry;
    }

    public String getFprojectname() {
        return fprojectname;
    }

    public void setFprojectname(String fprojectname) {
        this.fprojectname = fprojectname;
    }

    public String getFdevelopers() {
        return fdevelopers;
    }

    public void setFdevelopers(String fdevelopers) {
        this.fdevelopers = fdevelopers;
    }

    public String getFarea() {
        return farea;
    }

    public void setFarea(String farea) {
        this.farea = farea;
    }

    /**
     * The accessors put a lowercase f after get and set, so JavaBeans-style tools that derive
     * property names from method names see the property as fProjectState.
     */
    public String getfProjectState() {
        return fProjectState;
    }

    public void setfProjectState(String fProjectState) {
        this.fProjectState = fProjectState;
    }

    public String getFusername() {
        return fusername;
    }

    public void setFusername(String fusername) {
        this.fusername = fusername;
    }

    public String getFaddtime() {
        return faddtime;
    }

    public void setFaddtime(String faddtime) {
        this.faddtime = faddtime;
    }

    public String getFinfo() {
        return finfo;
    }

    public void setFinfo(String finfo) {
        this.finfo = finfo;
    }

    @Override
    public String toString() {
        // fid prints without quotes because it is an int, while every String field is quoted and a
        // null one appears as 'null'.
        return "Projectlist{" +
                "fid=" + fid +
                ", fcode='" + fcode + '\'' +
                ", fname='" + fname + '\'' +
                ", fstatus='" + fstatus + '\'' +
                ", fgroupname='" + fgroupname + '\'' +
                ", findustry='" + findustry + '\'' +
                ", fprojectname='" + fprojectname + '\'' +
                ", fdevelopers='" + fdevelopers + '\'' +
                ", farea='" + farea + '\'' +
                ", fProjectState='" + fProjectState + '\'' +
                ", fusername='" + fusername + '\'' +
                ", faddtime='" + faddtime + '\'' +
                ", finfo='" + finfo + '\'' +
                '}';
    }
}
