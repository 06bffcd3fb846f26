/*
 * Holds a login response as a numeric code, a message and a nested DataBean with the user record.
 * There is no logic here: every member is a plain getter or setter, so values go in only through
 * setters and come back unchanged. Fields start at Java defaults, so an int never set reads 0 and
 * a reference never set reads null. A caller therefore cannot tell an unset int from a real zero.
 * DataBean is a static nested class, so it can be built and filled without an outer instance.
 */
package com.lorvato.xfsapp.model;

import java.util.List;

public class IosLoginInfo {

    /**
     * Nothing checks code against message or data, so a non-null data can sit beside any code
     * value, and callers decide what a code means themselves.
     */
    private int code;
    /**
     * data stays null until setData runs, so getData().getFid() throws NullPointerException on an
     * object where only the code and message were set.
     */
    private DataBean data;
    private String message;

    /**
     * Returns 0 when setCode was never called, the same as a real code of 0.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Being static, it holds no reference to an IosLoginInfo and can be created on its own, as in
     * new IosLoginInfo.DataBean().
     */
    public static class DataBean {

        /**
         * Fields typed Object, such as this one, accept a value of any type. Callers must test the
         * runtime type with instanceof before casting, since a wrong cast fails with
         * ClassCastException only at the cast itself.
         */
        private Object adminid;
        private Object fclockinnum;
        private int fcompanyid;
        private String fcompanyname;
        /**
         * The time is held as an Object with no conversion here, so its runtime type decides how a
         * caller must read it.
         */
        private Object fcreatetime;
        private int fdesktype;
        private String femail;
        private int ferrorcount;
        private int fforbidden;
        private int fgroupid;
        private String fgroupname;
        /**
         * fid, like every int field in this bean, has no null state, so an absent value reads as
         * 0.
         */
        private int fid;
        private int fjobid;
        /**
         * flag and newFlag are separate ints, and setting one never changes the other.
         */
        private int flag;
        private Object flastpwdtime;
        private Object fmobile;
        private String fnote;
        private int forzencout;
        /**
         * fpartid is a single int and partid below is a list. They are stored separately, so
         * setting one leaves the other unchanged.
         */
        private int fpartid;
        private String fpwd;
        private String frealname;
        private Object fsalarytype;
        private String fuser;
        private String fusercode;
        private Object fzz_kq;
        private Object ishide;
        private String jobname;
        private int newFlag;
        private String orldpwd;
        private Object supplierdepartment;
        private Object supplierdepartmentName;
        private Object topgroup;
        private Object topgroupid;
        /**
         * partid is null until setPartid runs, so iterating over getPartid() before then throws
         * NullPointerException.
         */
        private List<Integer> partid;

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public Object getFmobile() {
            return fmobile;
        }

        public void setFmobile(Object fmobile) {
            this.fmobile = fmobile;
        }

        public String getFuser() {
            return fuser;
        }

        public void setFuser(String fuser) {
            this.fuser = fuser;
        }

        public String getFpwd() {
            return fpwd;
        }

        public void setFpwd(String fpwd) {
            this.fpwd = fpwd;
        }

        public int getFpartid() {
            return fpartid;
        }

        public void setFpartid(int fpartid) {
            this.fpartid = fpartid;
        }

        public String getFnote() {
            return fnote;
        }

        public void setFnote(String fnote) {
            this.fnote = fnote;
        }

        public int getFforbidden() {
            return fforbidden;
        }

        public void setFforbidden(int fforbidden) {
            this.fforbidden = fforbidden;
        }

        public String getFusercode() {
            return fusercode;
        }

        public void setFusercode(String fusercode) {
            this.fusercode = fusercode;
        }

        public int getFgroupid() {
            return fgroupid;
        }

        public void setFgroupid(int fgroupid) {
            this.fgroupid = fgroupid;
        }

        public int getFcompanyid() {
            return fcompanyid;
        }

        public void setFcompanyid(int fcompanyid) {
            this.fcompanyid = fcompanyid;
        }

        public int getFjobid() {
            return fjobid;
        }

        public void setFjobid(int fjobid) {
            this.fjobid = fjobid;
        }

        public String getJobname() {
            return jobname;
        }

        public void setJobname(String jobname) {
            this.jobname = jobname;
        }

        public String getFgroupname() {
            return fgroupname;
        }

        public void setFgroupname(String fgroupname) {
            this.fgroupname = fgroupname;
        }

        public String getFcompanyname() {
            return fcompanyname;
        }

        public void setFcompanyname(String fcompanyname) {
            this.fcompanyname = fcompanyname;
        }

        public int getForzencout() {
            return forzencout;
        }

        public void setForzencout(int forzencout) {
            this.forzencout = forzencout;
        }

        public Object getFlastpwdtime() {
            return flastpwdtime;
        }

        public void setFlastpwdtime(Object flastpwdtime) {
            this.flastpwdtime = flastpwdtime;
        }

        public int getFerrorcount() {
            return ferrorcount;
        }

        public void setFerrorcount(int ferrorcount) {
            this.ferrorcount = ferrorcount;
        }

        public String getFrealname() {
            return frealname;
        }

        public void setFrealname(String frealname) {
            this.frealname = frealname;
        }

        public String getOrldpwd() {
            return orldpwd;
        }

        public void setOrldpwd(String orldpwd) {
            this.orldpwd = orldpwd;
        }

        public int getFdesktype() {
            return fdesktype;
        }

        public void setFdesktype(int fdesktype) {
            this.fdesktype = fdesktype;
        }

        public Object getFcreatetime() {
            return fcreatetime;
        }

        public void setFcreatetime(Object fcreatetime) {
            this.fcreatetime = fcreatetime;
        }

        public Object getFzz_kq() {
            return fzz_kq;
        }

        public void setFzz_kq(Object fzz_kq) {
            this.fzz_kq = fzz_kq;
        }

        public Object getIshide() {
            return ishide;
        }

        public void setIshide(Object ishide) {
            this.ishide = ishide;
        }

        public String getFemail() {
            return femail;
        }

        public void setFemail(String femail) {
            this.femail = femail;
        }

        public Object getTopgroupid() {
            return topgroupid;
        }

        public void setTopgroupid(Object topgroupid) {
            this.topgroupid = topgroupid;
        }

        public Object getTopgroup() {
            return topgroup;
        }

        public void setTopgroup(Object topgroup) {
            this.topgroup = topgroup;
        }

        public Object getFsalarytype() {
            return fsalarytype;
        }

        public void setFsalarytype(Object fsalarytype) {
            this.fsalarytype = fsalarytype;
        }

        public Object getFclockinnum() {
            return fclockinnum;
        }

        public void setFclockinnum(Object fclockinnum) {
            this.fclockinnum = fclockinnum;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public int getNewFlag() {
            return newFlag;
        }

        public void setNewFlag(int newFlag) {
            this.newFlag = newFlag;
        }

        public Object getSupplierdepartment() {
            return supplierdepartment;
        }

        public void setSupplierdepartment(Object supplierdepartment) {
            this.supplierdepartment = supplierdepartment;
        }

        public Object getSupplierdepartmentName() {
            return supplierdepartmentName;
        }

        public void setSupplierdepartmentName(Object supplierdepartmentName) {
            this.supplierdepartmentName = supplierdepartmentName;
        }

        public Object getAdminid() {
            return adminid;
        }

        public void setAdminid(Object adminid) {
            this.adminid = adminid;
        }

        /**
         * Returns the stored list itself, so a caller that adds or removes elements changes what
         * this bean holds.
         */
        public List<Integer> getPartid() {
            return partid;
        }

        /**
         * Keeps the caller's list reference, not a copy, so later changes to that list show
         * through getPartid. Passing null clears it.
         */
        public void setPartid(List<Integer> partid) {
            this.partid = partid;
        }
    }
}
