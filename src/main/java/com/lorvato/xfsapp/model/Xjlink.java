/*
 * Serializable row model for pick lists; the scalar fields survive Java serialization, but the
 * dataitem map does not.
 */
package com.lorvato.xfsapp.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 询价选择列表的一行：客户、公司、人员、单位或关联客户单位
 */
public class Xjlink implements Serializable {
    private int fid;
    /**
     * No constructor argument or setter sets this field, so it stays 0 unless it is filled by
     * reflection.
     */
    private int fitemid;
    private String fname;
    private String fnumber;
    private String companyName;
    private String employeeName;
    /**
     * Being transient, this map is skipped by Java serialization and comes back null after
     * deserialization, e.g. when the object is read back from a Bundle.
     */
    private transient HashMap<String, Object> dataitem;

    public Xjlink(int fid, String fname, String fnumber, String companyName, String employeeName, HashMap<String, Object> dataitem) {
        this.fid = fid;
        this.fname = fname;
        this.fnumber = fnumber;
        this.companyName = companyName;
        this.employeeName = employeeName;
        this.dataitem = dataitem;
    }

    public int getFid() {
        return fid;
    }

    public int getFitemid() {
        return fitemid;
    }

    public String getFname() {
        return fname;
    }

    public String getFnumber() {
        return fnumber;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public HashMap<String, Object> getDataitem() {
        return dataitem;
    }
}
