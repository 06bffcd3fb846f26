/*
 * Holds a login result in one flat object. It carries a message, the ids and names from FUserID
 * through FEmpname, Fusercode, HasM2Rights, five Role_attleave ints, the Fatt-prefixed fields,
 * Attleave_filter, Ftel and a partid list. Each field has one getter and one setter and nothing
 * more, so no rule ties fields together. FGroupID and FGroupName, for instance, can hold values
 * that do not match. Unset ints read 0 and unset references read null, so 0 also means never set.
 */
package com.lorvato.xfsapp.model;

import java.util.List;

public class LoginDao {

    /**
     * 错误信息
     */
    private String message;
    /**
     * 用户id
     */
    private int FUserID;
    /**
     * 用户名
     */
    private String FRealName;
    /**
     * 部门id
     */
    private int FGroupID;
    /**
     * 部门名称
     */
    private String FGroupName;
    /**
     * 员工id
     */
    private int Fpsnid;
    /**
     * 分组id
     */
    private int FYFGroupid;

    /**
     * Pairs with FYFGroupid above only by name, and setting either leaves the other untouched.
     */
    private String FYFGroupname;
    /**
     * 此处为子公司id
     */
    private int FYFfzjgid;
    /**
     * 此处为子公司名称
     */
    private String FYFfzjgname;

    /**
     * From here down, the int ids default to 0 and the Strings to null until their setters run.
     */
    private int FCompanyid;

    private String FCompanyname;

    private int FAreaid;

    private String FAreaname;

    private int FEmpid;

    private String FEmpname;

    private String Fusercode;

    /**
     * HasM2Rights and the Role_attleave ints are plain ints. Nothing here limits them to a set of
     * values, so any int passed to a setter comes back from the getter as is.
     */
    private int HasM2Rights;

    private int Role_attleave_ck01;

    private int Role_attleave_ck02;

    private int Role_attleave_ck03;

    private int Role_attleave_ck04;

    private int Role_attleave_ck05;

    /**
     * The Fatt-prefixed fields are stored apart from FRealName, FCompanyname, FGroupName and their
     * ids. Filling one group does not fill the other.
     */
    private String Fattrealname;
    private String Fattcompanyname;
    private String Fattgroupname;
    private String Fattomjname;
    /**
     * Kept as a String, so no date parsing or format check happens here.
     */
    private String Fattrzdate;
    private int Fattuserid;
    private int Fattgroupid;
    private int Fattcompanyid;

    private String Attleave_filter;

    private String Ftel;
    /**
     * Null until setPartid runs. The getter then returns the stored list itself, not a copy.
     */
    private List<Integer> partid;

    public int getHasM2Rights() {
        return HasM2Rights;
    }

    /**
     * The parameter hasM2Rights differs from the field HasM2Rights only in case, so the bare
     * assignment targets the field. Giving the parameter the field's exact name would turn this
     * line into a self-assignment that leaves the field unchanged.
     */
    public void setHasM2Rights(int hasM2Rights) {
        HasM2Rights = hasM2Rights;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getFUserID() {
        return FUserID;
    }

    /**
     * Here the parameter has the field's exact name, so this. is required. Without it the
     * parameter would be assigned to itself.
     */
    public void setFUserID(int FUserID) {
        this.FUserID = FUserID;
    }

    public String getFRealName() {
        return FRealName;
    }

    public void setFRealName(String FRealName) {
        this.FRealName = FRealName;
    }

    public int getFGroupID() {
        return FGroupID;
    }

    public void setFGroupID(int FGroupID) {
        this.FGroupID = FGroupID;
    }

    public String getFGroupName() {
        return FGroupName;
    }

    public void setFGroupName(String FGroupName) {
        this.FGroupName = FGroupName;
    }

    public int getFpsnid() {
        return Fpsnid;
    }

    /**
     * Same case rule as setHasM2Rights: Fpsnid is the field and fpsnid the parameter.
     */
    public void setFpsnid(int fpsnid) {
        Fpsnid = fpsnid;
    }

    public int getFYFGroupid() {
        return FYFGroupid;
    }

    public void setFYFGroupid(int FYFGroupid) {
        this.FYFGroupid = FYFGroupid;
    }

    public String getFYFGroupname() {
        return FYFGroupname;
    }

    public void setFYFGroupname(String FYFGroupname) {
        this.FYFGroupname = FYFGroupname;
    }

    public int getFYFfzjgid() {
        return FYFfzjgid;
    }

    public void setFYFfzjgid(int FYFfzjgid) {
        this.FYFfzjgid = FYFfzjgid;
    }

    public String getFYFfzjgname() {
        return FYFfzjgname;
    }

    public void setFYFfzjgname(String FYFfzjgname) {
        this.FYFfzjgname = FYFfzjgname;
    }

    public int getFCompanyid() {
        return FCompanyid;
    }

    public void setFCompanyid(int FCompanyid) {
        this.FCompanyid = FCompanyid;
    }

    public String getFCompanyname() {
        return FCompanyname;
    }

    public void setFCompanyname(String FCompanyname) {
        this.FCompanyname = FCompanyname;
    }

    public int getFAreaid() {
        return FAreaid;
    }

    public void setFAreaid(int FAreaid) {
        this.FAreaid = FAreaid;
    }

    public String getFAreaname() {
        return FAreaname;
    }

    public void setFAreaname(String FAreaname) {
        this.FAreaname = FAreaname;
    }

    public int getFEmpid() {
        return FEmpid;
    }

    public void setFEmpid(int FEmpid) {
        this.FEmpid = FEmpid;
    }

    public String getFEmpname() {
        return FEmpname;
    }

    public void setFEmpname(String FEmpname) {
        this.FEmpname = FEmpname;
    }

    public String getFusercode() {
        return Fusercode;
    }

    public void setFusercode(String fusercode) {
        Fusercode = fusercode;
    }

    public String getFattrealname() {
        return Fattrealname;
    }

    public void setFattrealname(String fattrealname) {
        Fattrealname = fattrealname;
    }

    public String getFattcompanyname() {
        return Fattcompanyname;
    }

    public void setFattcompanyname(String fattcompanyname) {
        Fattcompanyname = fattcompanyname;
    }

    public String getFattgroupname() {
        return Fattgroupname;
    }

    public void setFattgroupname(String fattgroupname) {
        Fattgroupname = fattgroupname;
    }

    public String getFattomjname() {
        return Fattomjname;
    }

    public void setFattomjname(String fattomjname) {
        Fattomjname = fattomjname;
    }

    public String getFattrzdate() {
        return Fattrzdate;
    }

    public void setFattrzdate(String fattrzdate) {
        Fattrzdate = fattrzdate;
    }

    public int getFattuserid() {
        return Fattuserid;
    }

    public void setFattuserid(int fattuserid) {
        Fattuserid = fattuserid;
    }

    public int getFattgroupid() {
        return Fattgroupid;
    }

    public void setFattgroupid(int fattgroupid) {
        Fattgroupid = fattgroupid;
    }

    public int getFattcompanyid() {
        return Fattcompanyid;
    }

    public void setFattcompanyid(int fattcompanyid) {
        Fattcompanyid = fattcompanyid;
    }

    public String getFtel() {
        return Ftel;
    }

    public void setFtel(String ftel) {
        Ftel = ftel;
    }

    public int getRole_attleave_ck01() {
        return Role_attleave_ck01;
    }

    /**
     * The Role_attleave setters rely on the same case difference between parameter and field, and
     * so do the Fatt and Ftel setters.
     */
    public void setRole_attleave_ck01(int role_attleave_ck01) {
        Role_attleave_ck01 = role_attleave_ck01;
    }

    public int getRole_attleave_ck02() {
        return Role_attleave_ck02;
    }

    public void setRole_attleave_ck02(int role_attleave_ck02) {
        Role_attleave_ck02 = role_attleave_ck02;
    }

    public int getRole_attleave_ck03() {
        return Role_attleave_ck03;
    }

    public void setRole_attleave_ck03(int role_attleave_ck03) {
        Role_attleave_ck03 = role_attleave_ck03;
    }

    public int getRole_attleave_ck04() {
        return Role_attleave_ck04;
    }

    public void setRole_attleave_ck04(int role_attleave_ck04) {
        Role_attleave_ck04 = role_attleave_ck04;
    }

    public int getRole_attleave_ck05() {
        return Role_attleave_ck05;
    }

    public void setRole_attleave_ck05(int role_attleave_ck05) {
        Role_attleave_ck05 = role_attleave_ck05;
    }

    public String getAttleave_filter() {
        return Attleave_filter;
    }

    /**
     * Stores the filter text unchanged, and no syntax check happens here.
     */
    public void setAttleave_filter(String attleave_filter) {
        Attleave_filter = attleave_filter;
    }

    public List<Integer> getPartid() {
        return partid;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getPartid.
     */
    public void setPartid(List<Integer> partid) {
        this.partid = partid;
    }
}
