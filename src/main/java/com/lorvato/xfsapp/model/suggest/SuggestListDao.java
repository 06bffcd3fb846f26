/*
 * Another logic-free holder: each of its fields has a getter and setter that store and return the
 * value unchanged, and a list of nested DistributionUserMapList entries hangs off it. The outer
 * class does not implement Serializable; only the nested entry class does.
 */
package com.lorvato.xfsapp.model.suggest;

import java.io.Serializable;
import java.util.List;

public class SuggestListDao {

    private String fname;
    private String fexpectdate;
    /**
     * fid is an int here, while HandleManagerDao declares fid as a String, so moving a value
     * between the two needs an explicit conversion.
     */
    private int fid;
    private String fsubtime;
    private int freldept;
    private int fsuggestdept;
    private int funknown;
    /**
     * fchangewhy and ids are typed Object, so any value can be stored and comes back unchanged.
     * Callers must check its runtime type before casting.
     */
    private Object fchangewhy;
    private String fcurdesc;
    private String fsuggest;
    private int fstateid;
    private int ftypeid;
    private Object ids;

    /**
     * Null until setDistributionUserMapList runs, and the setter keeps the caller's list object
     * rather than a copy.
     */
    private List<DistributionUserMapList> distributionUserMapList;

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getFexpectdate() {
        return fexpectdate;
    }

    public void setFexpectdate(String fexpectdate) {
        this.fexpectdate = fexpectdate;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getFsubtime() {
        return fsubtime;
    }

    public void setFsubtime(String fsubtime) {
        this.fsubtime = fsubtime;
    }

    public int getFreldept() {
        return freldept;
    }

    public void setFreldept(int freldept) {
        this.freldept = freldept;
    }

    public int getFsuggestdept() {
        return fsuggestdept;
    }

    public void setFsuggestdept(int fsuggestdept) {
        this.fsuggestdept = fsuggestdept;
    }

    public int getFunknown() {
        return funknown;
    }

    public void setFunknown(int funknown) {
        this.funknown = funknown;
    }

    public String getFcurdesc() {
        return fcurdesc;
    }

    public void setFcurdesc(String fcurdesc) {
        this.fcurdesc = fcurdesc;
    }

    public String getFsuggest() {
        return fsuggest;
    }

    public void setFsuggest(String fsuggest) {
        this.fsuggest = fsuggest;
    }

    public int getFstateid() {
        return fstateid;
    }

    public void setFstateid(int fstateid) {
        this.fstateid = fstateid;
    }

    public Object getIds() {
        return ids;
    }

    public void setIds(Object ids) {
        this.ids = ids;
    }

    public List<DistributionUserMapList> getDistributionUserMapList() {
        return distributionUserMapList;
    }

    public void setDistributionUserMapList(List<DistributionUserMapList> distributionUserMapList) {
        this.distributionUserMapList = distributionUserMapList;
    }

    public int getFtypeid() {
        return ftypeid;
    }

    public void setFtypeid(int ftypeid) {
        this.ftypeid = ftypeid;
    }

    public Object getFchangewhy() {
        return fchangewhy;
    }

    public void setFchangewhy(Object fchangewhy) {
        this.fchangewhy = fchangewhy;
    }

    /**
     * Static nested entry type with three fields, each reached only through its upper-case getter
     * and setter pair.
     */
    public static class DistributionUserMapList implements Serializable {
        private int FTYPE;
        private String REALNAME;
        private int FUSER;

        public int getFTYPE() {
            return FTYPE;
        }

        public void setFTYPE(int FTYPE) {
            this.FTYPE = FTYPE;
        }

        public String getREALNAME() {
            return REALNAME;
        }

        public void setREALNAME(String REALNAME) {
            this.REALNAME = REALNAME;
        }

        public int getFUSER() {
            return FUSER;
        }

        public void setFUSER(int FUSER) {
            this.FUSER = FUSER;
        }
    }
}
