/*
 * Holds one reply to a topic: reply id, parent topic id, text, time, pictures and the replying
 * user's id, name, code, phone, group and job. It implements Serializable, and every field is an
 * int or a String, so default serialization covers them all. With no explicit constructor, fields
 * start as 0 or null and are filled through setters.
 */
package com.lorvato.xfsapp.model;

import java.io.Serializable;

public class SubReply implements Serializable {
    /*fid	int	回复ID
    freplydesc	string	回复内容
    freplytime	string	回复时间
    fparentid	int	主题ID
    fuserid	int	员工ID
    fusername	string	员工姓名
    fusercode	string	工号
    fphonenumber	string	手机号
    fgroupid	int	分组ID
    fgroupname	string	分组名称
    fjobname	string	职务名称*/
    private int fid;

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    /**
     * pictures is a single String and this class imposes no format on its contents.
     */
    private String pictures;

    /**
     * fparentid links the reply to its topic id. Like the other ints, it reads 0 until set, which
     * cannot be told apart from a real id of 0.
     */
    private int   fparentid;

    public String getFusercode() {
        return fusercode;
    }

    public void setFusercode(String fusercode) {
        this.fusercode = fusercode;
    }

    public String getFusername() {
        return fusername;
    }

    public void setFusername(String fusername) {
        this.fusername = fusername;
    }

    private String  fusername;
    private String  fusercode;
    public int getFparentid() {
        return fparentid;
    }

    public void setFparentid(int fparentid) {
        this.fparentid = fparentid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    private String fjobname;

    /**
     * freplytime is stored as text with no parsing, so ordering replies by it compares characters.
     */
    private String freplytime;
    public String getFjobname() {
        return fjobname;
    }

    public void setFjobname(String fjobname) {
        this.fjobname = fjobname;
    }


    public String getFreplytime() {
        return freplytime;
    }

    public void setFreplytime(String freplytime) {
        this.freplytime = freplytime;
    }

    public String getFreplydesc() {
        return freplydesc;
    }

    public void setFreplydesc(String freplydesc) {
        this.freplydesc = freplydesc;
    }

    private String freplydesc;

    public String getFgroupname() {
        return fgroupname;
    }

    public void setFgroupname(String fgroupname) {
        this.fgroupname = fgroupname;
    }

    private String fgroupname;
    private  int fuserid ;

    private String fphonenumber;
    public int getFuserid() {
        return fuserid;
    }

    public void setFuserid(int fuserid) {
        this.fuserid = fuserid;
    }

    public String getFphonenumber() {
        return fphonenumber;
    }

    public void setFphonenumber(String fphonenumber) {
        this.fphonenumber = fphonenumber;
    }

    public int getFgroupid() {
        return fgroupid;
    }

    public void setFgroupid(int fgroupid) {
        this.fgroupid = fgroupid;
    }

    private int fgroupid;
}
