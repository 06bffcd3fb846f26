/*
 * Holds one topic: its id, name, description, start and end times, and the posting user's id,
 * code, name, phone, group and job. All are set through getters and setters on the default
 * constructor. It implements Serializable with only int and String fields, and its user fields
 * mirror those in SubReply.
 */
package com.lorvato.xfsapp.model;

import java.io.Serializable;

public class SubjectDao implements Serializable {



    /*上墙*/
   private  String   ftopicname;
    public String getFtopicname() {
        return ftopicname;
    }

    public void setFtopicname(String ftopicname) {
        this.ftopicname = ftopicname;
    }

    public String getFtopicdesc() {
        return ftopicdesc;
    }

    public void setFtopicdesc(String ftopicdesc) {
        this.ftopicdesc = ftopicdesc;
    }

    private   String  ftopicdesc;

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

    private String fusercode;
    private String  fusername;

   /**
    * fid and fuserid default to 0 until their setters run.
    */
   private  int fid ;

   /**
    * fendtime and fstarttime are plain Strings, so nothing checks their format or that the start
    * comes before the end.
    */
   private String fendtime ;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getFendtime() {
        return fendtime;
    }

    public void setFendtime(String fendtime) {
        this.fendtime = fendtime;
    }

    public String getFstarttime() {
        return fstarttime;
    }

    public void setFstarttime(String fstarttime) {
        this.fstarttime = fstarttime;
    }

    public String getFjobname() {
        return fjobname;
    }

    public void setFjobname(String fjobname) {
        this.fjobname = fjobname;
    }

    private  String   fstarttime ;
   private String   fjobname;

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

    /**
     * fgroupid is declared after its accessors, which does not change how Java initialises it; it
     * reads 0 until setFgroupid is called.
     */
    private int fgroupid;
}
