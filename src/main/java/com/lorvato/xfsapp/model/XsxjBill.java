/*
 * Carries one bill as a plain mutable record: forty private fields, a no-argument constructor, a
 * constructor that sets every field by position, a getter and setter for each field, and a
 * toString that prints them all. None of the methods checks, converts or derives a value. Each
 * setter stores its argument as given and each getter returns what was stored, so callers decide
 * what the ids, texts and times mean. Int fields read 0 until set, while String and Date fields
 * read null.
 */
package com.lorvato.xfsapp.model;

import java.util.Date;

/**
 * Only toString is overridden, so equals and hashCode come from Object and compare identity: two
 * bills built with identical values are not equal and would both stay in a HashSet.
 */
public class XsxjBill {

  /**
   * Stored as a primitive int, so 0 is both the default and an ordinary value. This field alone
   * cannot tell an unset bill from one whose FID is really 0.
   */
  private int FID;
  private int FCOMPANYID;
  private String FBILLID;
  /**
   * Date is mutable and is stored by reference, here and in the other Date fields FTIME,
   * FCHECKTIME, FCLOSETIME, FSQTIME and FCGSTAYTIME.
   */
  private Date FDATE;
  private int FCUSTOMERID;
  private int FEMPLOYEE;
  private String FNEWCUSTOMERNAME;
  private String FCONTACT;
  private String FCONTACTPHONE;
  private String FNOTE;
  private int FSTATEID;
  private int FUSERID;
  private Date FTIME;
  private int FCHECKID;
  private Date FCHECKTIME;
  private int FCLOSEID;
  private Date FCLOSETIME;
  private String FCLOSENOTE;
  private int FXJCOMPANY;
  private int FXJEMP;
  private int FAFFID;
  private String FCUSTOMERNAME;
  private String FEMPNAME;
  private String FUSERNAME;
  private String FCHECKNAME;
  private String FCLOSENAME;
  private String FXJCOMPANYNAME;
  private String FXJEMPNAME;
  private int FKHXFFS;
  private String FKHXFFSNAME;
  private String FSQNOTE;
  private String FSQUSERNAME;
  private Date FSQTIME;
  private String FCOMPANYNAME;
  /**
   * FAFFILIATED and FAFFID are separate int fields with separate getters and setters. Setting one
   * never changes the other.
   */
  private int   FAFFILIATED;
  private String FAFFILIATENAME;
  private String FCGSTAYNAME;
  private Date FCGSTAYTIME;
  private String FCGSTAYNOTE;
  /**
   * Declared last and also passed last to the full constructor, so the constructor's parameter
   * order mirrors this declaration order.
   */
  private int   FPID;

  /**
   * Leaves every int at 0 and every String and Date at null. Fields are then expected to be filled
   * through the setters.
   */
  public XsxjBill() {}

  /**
   * Every argument is positional, and neighbours often share a type, such as FCUSTOMERID and
   * FEMPLOYEE (int) or FNEWCUSTOMERNAME, FCONTACT, FCONTACTPHONE and FNOTE (String). A swapped
   * pair still compiles and lands in the wrong field, so call sites must follow this exact order.
   */
  public XsxjBill(int FID, int FCOMPANYID, String FBILLID, Date FDATE, int FCUSTOMERID,
      int FEMPLOYEE, String FNEWCUSTOMERNAME, String FCONTACT, String FCONTACTPHONE, String FNOTE,
      int FSTATEID, int FUSERID, Date FTIME, int FCHECKID, Date FCHECKTIME, int FCLOSEID,
      Date FCLOSETIME, String FCLOSENOTE, int FXJCOMPANY, int FXJEMP, int FAFFID,
      String FCUSTOMERNAME, String FEMPNAME, String FUSERNAME, String FCHECKNAME,
      String FCLOSENAME, String FXJCOMPANYNAME, String FXJEMPNAME, int FKHXFFS, String FKHXFFSNAME,
      String FSQNOTE, String FSQUSERNAME, Date FSQTIME, String FCOMPANYNAME, int FAFFILIATED, String FAFFILIATENAME,
                     String FCGSTAYNAME, Date FCGSTAYTIME, String FCGSTAYNOTE, int FPID) {
    // Values are assigned directly. A Date passed in is kept as the same object, so if the caller
    // later mutates that Date, this bill's value changes with it.
    this.FID = FID;
    this.FCOMPANYID = FCOMPANYID;
    this.FBILLID = FBILLID;
    this.FDATE = FDATE;
    this.FCUSTOMERID = FCUSTOMERID;
    this.FEMPLOYEE = FEMPLOYEE;
    this.FNEWCUSTOMERNAME = FNEWCUSTOMERNAME;
    this.FCONTACT = FCONTACT;
    this.FCONTACTPHONE = FCONTACTPHONE;
    this.FNOTE = FNOTE;
    this.FSTATEID = FSTATEID;
    this.FUSERID = FUSERID;
    this.FTIME = FTIME;
    this.FCHECKID = FCHECKID;
    this.FCHECKTIME = FCHECKTIME;
    this.FCLOSEID = FCLOSEID;
    this.FCLOSETIME = FCLOSETIME;
    this.FCLOSENOTE = FCLOSENOTE;
    this.FXJCOMPANY = FXJCOMPANY;
    this.FXJEMP = FXJEMP;
    this.FAFFID = FAFFID;
    this.FCUSTOMERNAME = FCUSTOMERNAME;
    this.FEMPNAME = FEMPNAME;
    this.FUSERNAME = FUSERNAME;
    this.FCHECKNAME = FCHECKNAME;
    this.FCLOSENAME = FCLOSENAME;
    this.FXJCOMPANYNAME = FXJCOMPANYNAME;
    this.FXJEMPNAME = FXJEMPNAME;
    this.FKHXFFS = FKHXFFS;
    this.FKHXFFSNAME = FKHXFFSNAME;
    this.FSQNOTE = FSQNOTE;
    this.FSQUSERNAME = FSQUSERNAME;
    this.FSQTIME = FSQTIME;
    this.FCOMPANYNAME = FCOMPANYNAME;
    this.FAFFILIATED = FAFFILIATED;
    this.FAFFILIATENAME = FAFFILIATENAME;
    this.FCGSTAYNAME = FCGSTAYNAME;
    this.FCGSTAYTIME = FCGSTAYTIME;
    this.FCGSTAYNOTE = FCGSTAYNOTE;
    this.FPID = FPID;
  }

  /**
   * Returns 0 for a bill made with the no-argument constructor whose FID was never set.
   */
  public int getFID() {
    return FID;
  }

  public void setFID(int FID) {
    this.FID = FID;
  }

  public int getFCOMPANYID() {
    return FCOMPANYID;
  }

  public void setFCOMPANYID(int FCOMPANYID) {
    this.FCOMPANYID = FCOMPANYID;
  }

  public String getFBILLID() {
    return FBILLID;
  }

  public void setFBILLID(String FBILLID) {
    this.FBILLID = FBILLID;
  }

  /**
   * Returns the stored Date object itself, not a copy. Calling setTime on the result changes the
   * date held by this bill.
   */
  public Date getFDATE() {
    return FDATE;
  }

  public void setFDATE(Date FDATE) {
    this.FDATE = FDATE;
  }

  /**
   * FCUSTOMERID and FCUSTOMERNAME are independent. Setting the id leaves the name as it was, so
   * callers that change one must update the other themselves.
   */
  public int getFCUSTOMERID() {
    return FCUSTOMERID;
  }

  public void setFCUSTOMERID(int FCUSTOMERID) {
    this.FCUSTOMERID = FCUSTOMERID;
  }

  public int getFEMPLOYEE() {
    return FEMPLOYEE;
  }

  public void setFEMPLOYEE(int FEMPLOYEE) {
    this.FEMPLOYEE = FEMPLOYEE;
  }

  public String getFNEWCUSTOMERNAME() {
    return FNEWCUSTOMERNAME;
  }

  public void setFNEWCUSTOMERNAME(String FNEWCUSTOMERNAME) {
    this.FNEWCUSTOMERNAME = FNEWCUSTOMERNAME;
  }

  public String getFCONTACT() {
    return FCONTACT;
  }

  public void setFCONTACT(String FCONTACT) {
    this.FCONTACT = FCONTACT;
  }

  public String getFCONTACTPHONE() {
    return FCONTACTPHONE;
  }

  public void setFCONTACTPHONE(String FCONTACTPHONE) {
    this.FCONTACTPHONE = FCONTACTPHONE;
  }

  public String getFNOTE() {
    return FNOTE;
  }

  public void setFNOTE(String FNOTE) {
    this.FNOTE = FNOTE;
  }

  public int getFSTATEID() {
    return FSTATEID;
  }

  public void setFSTATEID(int FSTATEID) {
    this.FSTATEID = FSTATEID;
  }

  public int getFUSERID() {
    return FUSERID;
  }

  public void setFUSERID(int FUSERID) {
    this.FUSERID = FUSERID;
  }

  public Date getFTIME() {
    return FTIME;
  }

  public void setFTIME(Date FTIME) {
    this.FTIME = FTIME;
  }

  public int getFCHECKID() {
    return FCHECKID;
  }

  public void setFCHECKID(int FCHECKID) {
    this.FCHECKID = FCHECKID;
  }

  public Date getFCHECKTIME() {
    return FCHECKTIME;
  }

  public void setFCHECKTIME(Date FCHECKTIME) {
    this.FCHECKTIME = FCHECKTIME;
  }

  public int getFCLOSEID() {
    return FCLOSEID;
  }

  public void setFCLOSEID(int FCLOSEID) {
    this.FCLOSEID = FCLOSEID;
  }

  public Date getFCLOSETIME() {
    return FCLOSETIME;
  }

  public void setFCLOSETIME(Date FCLOSETIME) {
    this.FCLOSETIME = FCLOSETIME;
  }

  public String getFCLOSENOTE() {
    return FCLOSENOTE;
  }

  public void setFCLOSENOTE(String FCLOSENOTE) {
    this.FCLOSENOTE = FCLOSENOTE;
  }

  public int getFXJCOMPANY() {
    return FXJCOMPANY;
  }

  public void setFXJCOMPANY(int FXJCOMPANY) {
    this.FXJCOMPANY = FXJCOMPANY;
  }

  public int getFXJEMP() {
    return FXJEMP;
  }

  public void setFXJEMP(int FXJEMP) {
    this.FXJEMP = FXJEMP;
  }

  public int getFAFFID() {
    return FAFFID;
  }

  public void setFAFFID(int FAFFID) {
    this.FAFFID = FAFFID;
  }

  /**
   * Returns only the stored text. It is not looked up from FCUSTOMERID, so it can be null even
   * when FCUSTOMERID is non-zero.
   */
  public String getFCUSTOMERNAME() {
    return FCUSTOMERNAME;
  }

  public void setFCUSTOMERNAME(String FCUSTOMERNAME) {
    this.FCUSTOMERNAME = FCUSTOMERNAME;
  }

  public String getFEMPNAME() {
    return FEMPNAME;
  }

  public void setFEMPNAME(String FEMPNAME) {
    this.FEMPNAME = FEMPNAME;
  }

  public String getFUSERNAME() {
    return FUSERNAME;
  }

  public void setFUSERNAME(String FUSERNAME) {
    this.FUSERNAME = FUSERNAME;
  }

  public String getFCHECKNAME() {
    return FCHECKNAME;
  }

  public void setFCHECKNAME(String FCHECKNAME) {
    this.FCHECKNAME = FCHECKNAME;
  }

  public String getFCLOSENAME() {
    return FCLOSENAME;
  }

  public void setFCLOSENAME(String FCLOSENAME) {
    this.FCLOSENAME = FCLOSENAME;
  }

  public String getFXJCOMPANYNAME() {
    return FXJCOMPANYNAME;
  }

  public void setFXJCOMPANYNAME(String FXJCOMPANYNAME) {
    this.FXJCOMPANYNAME = FXJCOMPANYNAME;
  }

  public String getFXJEMPNAME() {
    return FXJEMPNAME;
  }

  public void setFXJEMPNAME(String FXJEMPNAME) {
    this.FXJEMPNAME = FXJEMPNAME;
  }

  /**
   * FKHXFFS (int) and FKHXFFSNAME (String) are stored separately, with nothing linking them.
   */
  public int getFKHXFFS() {
    return FKHXFFS;
  }

  public void setFKHXFFS(int FKHXFFS) {
    this.FKHXFFS = FKHXFFS;
  }

  public String getFKHXFFSNAME() {
    return FKHXFFSNAME;
  }

  public void setFKHXFFSNAME(String FKHXFFSNAME) {
    this.FKHXFFSNAME = FKHXFFSNAME;
  }

  public String getFSQNOTE() {
    return FSQNOTE;
  }

  public void setFSQNOTE(String FSQNOTE) {
    this.FSQNOTE = FSQNOTE;
  }

  public String getFSQUSERNAME() {
    return FSQUSERNAME;
  }

  public void setFSQUSERNAME(String FSQUSERNAME) {
    this.FSQUSERNAME = FSQUSERNAME;
  }

  public Date getFSQTIME() {
    return FSQTIME;
  }

  public void setFSQTIME(Date FSQTIME) {
    this.FSQTIME = FSQTIME;
  }

  public String getFCOMPANYNAME() {
    return FCOMPANYNAME;
  }

  public void setFCOMPANYNAME(String FCOMPANYNAME) {
    this.FCOMPANYNAME = FCOMPANYNAME;
  }

  /**
   * Like the other int getters, this returns 0 when the field was never set.
   */
  public int getFAFFILIATED() {
    return FAFFILIATED;
  }

  public void setFAFFILIATED(int FAFFILIATED) {
    this.FAFFILIATED = FAFFILIATED;
  }

  public String getFAFFILIATENAME() {
    return FAFFILIATENAME;
  }

  public void setFAFFILIATENAME(String FAFFILIATENAME) {
    this.FAFFILIATENAME = FAFFILIATENAME;
  }

  public String getFCGSTAYNAME() {
    return FCGSTAYNAME;
  }

  public void setFCGSTAYNAME(String FCGSTAYNAME) {
    this.FCGSTAYNAME = FCGSTAYNAME;
  }

  public Date getFCGSTAYTIME() {
    return FCGSTAYTIME;
  }

  public void setFCGSTAYTIME(Date FCGSTAYTIME) {
    this.FCGSTAYTIME = FCGSTAYTIME;
  }

  public String getFCGSTAYNOTE() {
    return FCGSTAYNOTE;
  }

  public void setFCGSTAYNOTE(String FCGSTAYNOTE) {
    this.FCGSTAYNOTE = FCGSTAYNOTE;
  }

  /**
   * Plain accessor for the last field. It behaves like every other int getter here.
   */
  public int getFPID() {
    return FPID;
  }

  public void setFPID(int FPID) {
    this.FPID = FPID;
  }

  /**
   * Builds one line from all forty fields in declaration order. String fields are wrapped in
   * single quotes; ints and Dates are not. A null String therefore prints as 'null' and a null
   * Date as null. Dates print through Date.toString, which uses the device's default time zone.
   */
  @Override
  public String toString() {
    // For example, new XsxjBill().toString() begins with XsxjBill{FID=0, FCOMPANYID=0,
    // FBILLID='null', FDATE=null. FKHXFFS is an int but is also wrapped in quotes, so a value of 3
    // shows as FKHXFFS='3'.
    return "XsxjBill{" +
        "FID=" + FID +
        ", FCOMPANYID=" + FCOMPANYID +
        ", FBILLID='" + FBILLID + '\'' +
        ", FDATE=" + FDATE +
        ", FCUSTOMERID=" + FCUSTOMERID +
        ", FEMPLOYEE=" + FEMPLOYEE +
        ", FNEWCUSTOMERNAME='" + FNEWCUSTOMERNAME + '\'' +
        ", FCONTACT='" + FCONTACT + '\'' +
        ", FCONTACTPHONE='" + FCONTACTPHONE + '\'' +
        ", FNOTE='" + FNOTE + '\'' +
        ", FSTATEID=" + FSTATEID +
        ", FUSERID=" + FUSERID +
        ", FTIME=" + FTIME +
        ", FCHECKID=" + FCHECKID +
        ", FCHECKTIME=" + FCHECKTIME +
        ", FCLOSEID=" + FCLOSEID +
        ", FCLOSETIME=" + FCLOSETIME +
        ", FCLOSENOTE='" + FCLOSENOTE + '\'' +
        ", FXJCOMPANY=" + FXJCOMPANY +
        ", FXJEMP=" + FXJEMP +
        ", FAFFID=" + FAFFID +
        ", FCUSTOMERNAME='" + FCUSTOMERNAME + '\'' +
        ", FEMPNAME='" + FEMPNAME + '\'' +
        ", FUSERNAME='" + FUSERNAME + '\'' +
        ", FCHECKNAME='" + FCHECKNAME + '\'' +
        ", FCLOSENAME='" + FCLOSENAME + '\'' +
        ", FXJCOMPANYNAME='" + FXJCOMPANYNAME + '\'' +
        ", FXJEMPNAME='" + FXJEMPNAME + '\'' +
        ", FKHXFFS='" + FKHXFFS + '\'' +
        ", FKHXFFSNAME='" + FKHXFFSNAME + '\'' +
        ", FSQNOTE='" + FSQNOTE + '\'' +
        ", FSQUSERNAME='" + FSQUSERNAME + '\'' +
        ", FSQTIME=" + FSQTIME +
        ", FCOMPANYNAME='" + FCOMPANYNAME + '\'' +
        ", FAFFILIATED=" + FAFFILIATED +
        ", FAFFILIATENAME='" + FAFFILIATENAME + '\'' +
        ", FCGSTAYNAME='" + FCGSTAYNAME + '\'' +
        ", FCGSTAYTIME=" + FCGSTAYTIME +
        ", FCGSTAYNOTE='" + FCGSTAYNOTE + '\'' +
        ", FPID=" + FPID +
        '}';
  }
}
