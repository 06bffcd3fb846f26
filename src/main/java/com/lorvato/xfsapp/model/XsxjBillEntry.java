/*
 * Carries one bill line as a mutable record that Android can pass between components through a
 * Parcel. Besides its constructors, getters and setters, it implements Parcelable. writeToParcel
 * writes the fields one after another, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in the identical order and type, because a Parcel stores no field
 * names. The three Date fields FCUSTOMERTIME, HXTIME and FCGXJTIME are neither written nor read,
 * so an entry rebuilt from a parcel has all three null.
 */
package com.lorvato.xfsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Neither equals nor toString is overridden, so entries compare by identity and print as the class
 * name plus a hash.
 */
public class XsxjBillEntry implements Parcelable {

  /**
   * FPARENTID is a plain int. The entry holds no reference to any bill object.
   */
  private int FPARENTID;
  private int FENTRYID;
  private int FITEMID;
  private String FNUMBER;
  private String FNAME;
  private String FMODEL;
  private int FUNIT;
  private String FUNIT1NAME;
  private String FTYPENAME;
  /**
   * A double with default 0.0. writeDouble and readDouble carry its exact bits through the parcel,
   * so the value comes back unchanged.
   */
  private double FQTY;
  private String FSPMS;
  /**
   * FCUSTOMERTIME, HXTIME and FCGXJTIME are kept only in memory. Parceling drops them, so they
   * survive only while the same object is passed around directly.
   */
  private Date   FCUSTOMERTIME;
  private Date   HXTIME;
  private double FPRICE;
  private double FCB;
  private int    FISHS;
  private double FPF;
  private double FPFJJ;
  private double FZX;
  private double FZXJJ;
  private int    FTYPE;
  private int FSRCBILLTYPE;
  private String FSRCBILLID;
  private int FSCRBILLFID;
  private int FSCRBILLFENTRYID;
  private Date   FCGXJTIME;
  private int    FJHDATE;
  private String FBJNOTE;
  private String FNOTE;
  private String FYCLX;
  private String FYCLXNAME;
  private String HXNAME;
  private String FPINP;
  private String FYCNOTE;
  private int FEFJID;
  private int FCGXJUSERID;
  private String FCGPINP;

  /**
   * Leaves ints at 0, doubles at 0.0, and Strings and Dates at null for the setters to fill.
   */
  public XsxjBillEntry() {
  }

  /**
   * Takes all thirty-seven fields by position, in declaration order. Many neighbours share a type,
   * for example FPF, FPFJJ, FZX and FZXJJ are all double, so a swapped argument compiles silently.
   */
  public XsxjBillEntry(int FPARENTID, int FENTRYID, int FITEMID, String FNUMBER, String FNAME, String FMODEL, int FUNIT, String FUNIT1NAME, String FTYPENAME, double FQTY, String FSPMS, Date FCUSTOMERTIME, Date HXTIME, double FPRICE, double FCB, int FISHS, double FPF, double FPFJJ, double FZX, double FZXJJ, int FTYPE, int FSRCBILLTYPE, String FSRCBILLID, int FSCRBILLFID, int FSCRBILLFENTRYID, Date FCGXJTIME, int FJHDATE, String FBJNOTE, String FNOTE, String FYCLX, String FYCLXNAME, String HXNAME, String FPINP, String FYCNOTE, int FEFJID, int FCGXJUSERID, String FCGPINP) {
    this.FPARENTID = FPARENTID;
    this.FENTRYID = FENTRYID;
    this.FITEMID = FITEMID;
    this.FNUMBER = FNUMBER;
    this.FNAME = FNAME;
    this.FMODEL = FMODEL;
    this.FUNIT = FUNIT;
    this.FUNIT1NAME = FUNIT1NAME;
    this.FTYPENAME = FTYPENAME;
    this.FQTY = FQTY;
    this.FSPMS = FSPMS;
    this.FCUSTOMERTIME = FCUSTOMERTIME;
    this.HXTIME = HXTIME;
    this.FPRICE = FPRICE;
    this.FCB = FCB;
    this.FISHS = FISHS;
    this.FPF = FPF;
    this.FPFJJ = FPFJJ;
    this.FZX = FZX;
    this.FZXJJ = FZXJJ;
    this.FTYPE = FTYPE;
    this.FSRCBILLTYPE = FSRCBILLTYPE;
    this.FSRCBILLID = FSRCBILLID;
    this.FSCRBILLFID = FSCRBILLFID;
    this.FSCRBILLFENTRYID = FSCRBILLFENTRYID;
    this.FCGXJTIME = FCGXJTIME;
    this.FJHDATE = FJHDATE;
    this.FBJNOTE = FBJNOTE;
    this.FNOTE = FNOTE;
    this.FYCLX = FYCLX;
    this.FYCLXNAME = FYCLXNAME;
    this.HXNAME = HXNAME;
    this.FPINP = FPINP;
    this.FYCNOTE = FYCNOTE;
    this.FEFJID = FEFJID;
    this.FCGXJUSERID = FCGXJUSERID;
    this.FCGPINP = FCGPINP;
  }

  /**
   * Must read exactly what writeToParcel writes, in the same order and type: int, int, int,
   * String, String, String, int, and so on. If one readString were dropped after FNUMBER, FNAME
   * would receive the FMODEL text and every later field would shift. Reading a mismatched type
   * would misread the rest of the data.
   */
  protected XsxjBillEntry(Parcel in) {
    FPARENTID = in.readInt();
    FENTRYID = in.readInt();
    FITEMID = in.readInt();
    FNUMBER = in.readString();
    FNAME = in.readString();
    FMODEL = in.readString();
    FUNIT = in.readInt();
    FUNIT1NAME = in.readString();
    FTYPENAME = in.readString();
    FQTY = in.readDouble();
    FSPMS = in.readString();
    // FCUSTOMERTIME and HXTIME sit between FSPMS and FPRICE in the declarations but are not in the
    // parcel, so the next value read after FSPMS is FPRICE.
    FPRICE = in.readDouble();
    FCB = in.readDouble();
    FISHS = in.readInt();
    FPF = in.readDouble();
    FPFJJ = in.readDouble();
    FZX = in.readDouble();
    FZXJJ = in.readDouble();
    FTYPE = in.readInt();
    FSRCBILLTYPE = in.readInt();
    FSRCBILLID = in.readString();
    FSCRBILLFID = in.readInt();
    FSCRBILLFENTRYID = in.readInt();
    // FCGXJTIME is skipped here too, so FJHDATE follows FSCRBILLFENTRYID directly, matching the
    // write order.
    FJHDATE = in.readInt();
    FBJNOTE = in.readString();
    FNOTE = in.readString();
    FYCLX = in.readString();
    FYCLXNAME = in.readString();
    HXNAME = in.readString();
    FPINP = in.readString();
    FYCNOTE = in.readString();
    FEFJID = in.readInt();
    FCGXJUSERID = in.readInt();
    FCGPINP = in.readString();
  }

  /**
   * Android's Parcel reading looks this field up by the exact name CREATOR on a public static
   * final field. Renaming it or making it non-static stops entries from being read back out of an
   * Intent or Bundle.
   */
  public static final Creator<XsxjBillEntry> CREATOR = new Creator<XsxjBillEntry>() {
    @Override
    public XsxjBillEntry createFromParcel(Parcel in) {
      // Delegates to the Parcel constructor, so all read-order rules live in one place.
      return new XsxjBillEntry(in);
    }

    @Override
    public XsxjBillEntry[] newArray(int size) {
      // Returns an array of null slots of the requested size for the framework to fill.
      return new XsxjBillEntry[size];
    }
  };

  public int getFPARENTID() {
    return FPARENTID;
  }

  public void setFPARENTID(int FPARENTID) {
    this.FPARENTID = FPARENTID;
  }

  public int getFENTRYID() {
    return FENTRYID;
  }

  public void setFENTRYID(int FENTRYID) {
    this.FENTRYID = FENTRYID;
  }

  public int getFITEMID() {
    return FITEMID;
  }

  public void setFITEMID(int FITEMID) {
    this.FITEMID = FITEMID;
  }

  public String getFNUMBER() {
    return FNUMBER;
  }

  public void setFNUMBER(String FNUMBER) {
    this.FNUMBER = FNUMBER;
  }

  public String getFNAME() {
    return FNAME;
  }

  public void setFNAME(String FNAME) {
    this.FNAME = FNAME;
  }

  public String getFMODEL() {
    return FMODEL;
  }

  public void setFMODEL(String FMODEL) {
    this.FMODEL = FMODEL;
  }

  public int getFUNIT() {
    return FUNIT;
  }

  public void setFUNIT(int FUNIT) {
    this.FUNIT = FUNIT;
  }

  public String getFUNIT1NAME() {
    return FUNIT1NAME;
  }

  public void setFUNIT1NAME(String FUNIT1NAME) {
    this.FUNIT1NAME = FUNIT1NAME;
  }

  public String getFTYPENAME() {
    return FTYPENAME;
  }

  public void setFTYPENAME(String FTYPENAME) {
    this.FTYPENAME = FTYPENAME;
  }

  public double getFQTY() {
    return FQTY;
  }

  public void setFQTY(double FQTY) {
    this.FQTY = FQTY;
  }

  public String getFSPMS() {
    return FSPMS;
  }

  public void setFSPMS(String FSPMS) {
    this.FSPMS = FSPMS;
  }

  /**
   * Returns null after the entry has passed through a Parcel, even if it was set beforehand.
   */
  public Date getFCUSTOMERTIME() {
    return FCUSTOMERTIME;
  }

  public void setFCUSTOMERTIME(Date FCUSTOMERTIME) {
    this.FCUSTOMERTIME = FCUSTOMERTIME;
  }

  public Date getHXTIME() {
    return HXTIME;
  }

  public void setHXTIME(Date HXTIME) {
    this.HXTIME = HXTIME;
  }

  public double getFPRICE() {
    return FPRICE;
  }

  public void setFPRICE(double FPRICE) {
    this.FPRICE = FPRICE;
  }

  public double getFCB() {
    return FCB;
  }

  public void setFCB(double FCB) {
    this.FCB = FCB;
  }

  public int getFISHS() {
    return FISHS;
  }

  public void setFISHS(int FISHS) {
    this.FISHS = FISHS;
  }

  public double getFPF() {
    return FPF;
  }

  public void setFPF(double FPF) {
    this.FPF = FPF;
  }

  public double getFPFJJ() {
    return FPFJJ;
  }

  public void setFPFJJ(double FPFJJ) {
    this.FPFJJ = FPFJJ;
  }

  public double getFZX() {
    return FZX;
  }

  public void setFZX(double FZX) {
    this.FZX = FZX;
  }

  public double getFZXJJ() {
    return FZXJJ;
  }

  public void setFZXJJ(double FZXJJ) {
    this.FZXJJ = FZXJJ;
  }

  public int getFTYPE() {
    return FTYPE;
  }

  public void setFTYPE(int FTYPE) {
    this.FTYPE = FTYPE;
  }

  public int getFSRCBILLTYPE() {
    return FSRCBILLTYPE;
  }

  public void setFSRCBILLTYPE(int FSRCBILLTYPE) {
    this.FSRCBILLTYPE = FSRCBILLTYPE;
  }

  public String getFSRCBILLID() {
    return FSRCBILLID;
  }

  public void setFSRCBILLID(String FSRCBILLID) {
    this.FSRCBILLID = FSRCBILLID;
  }

  public int getFSCRBILLFID() {
    return FSCRBILLFID;
  }

  public void setFSCRBILLFID(int FSCRBILLFID) {
    this.FSCRBILLFID = FSCRBILLFID;
  }

  public int getFSCRBILLFENTRYID() {
    return FSCRBILLFENTRYID;
  }

  public void setFSCRBILLFENTRYID(int FSCRBILLFENTRYID) {
    this.FSCRBILLFENTRYID = FSCRBILLFENTRYID;
  }

  /**
   * Like FCUSTOMERTIME, this value is lost when the entry is parceled, because writeToParcel does
   * not write it.
   */
  public Date getFCGXJTIME() {
    return FCGXJTIME;
  }

  public void setFCGXJTIME(Date FCGXJTIME) {
    this.FCGXJTIME = FCGXJTIME;
  }

  public int getFJHDATE() {
    return FJHDATE;
  }

  public void setFJHDATE(int FJHDATE) {
    this.FJHDATE = FJHDATE;
  }

  public String getFBJNOTE() {
    return FBJNOTE;
  }

  public void setFBJNOTE(String FBJNOTE) {
    this.FBJNOTE = FBJNOTE;
  }

  public String getFNOTE() {
    return FNOTE;
  }

  public void setFNOTE(String FNOTE) {
    this.FNOTE = FNOTE;
  }

  public String getFYCLX() {
    return FYCLX;
  }

  public void setFYCLX(String FYCLX) {
    this.FYCLX = FYCLX;
  }

  public String getFYCLXNAME() {
    return FYCLXNAME;
  }

  public void setFYCLXNAME(String FYCLXNAME) {
    this.FYCLXNAME = FYCLXNAME;
  }

  public String getHXNAME() {
    return HXNAME;
  }

  public void setHXNAME(String HXNAME) {
    this.HXNAME = HXNAME;
  }

  public String getFPINP() {
    return FPINP;
  }

  public void setFPINP(String FPINP) {
    this.FPINP = FPINP;
  }

  public String getFYCNOTE() {
    return FYCNOTE;
  }

  public void setFYCNOTE(String FYCNOTE) {
    this.FYCNOTE = FYCNOTE;
  }

  public int getFEFJID() {
    return FEFJID;
  }

  public void setFEFJID(int FEFJID) {
    this.FEFJID = FEFJID;
  }

  public int getFCGXJUSERID() {
    return FCGXJUSERID;
  }

  public void setFCGXJUSERID(int FCGXJUSERID) {
    this.FCGXJUSERID = FCGXJUSERID;
  }

  public String getFCGPINP() {
    return FCGPINP;
  }

  public void setFCGPINP(String FCGPINP) {
    this.FCGPINP = FCGPINP;
  }

  /**
   * Returning 0 declares that the parcel holds no file descriptors; the written fields are only
   * ints, doubles and Strings.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * flags is ignored. writeString accepts null and readString returns null for it, so null texts
   * survive the round trip.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(FPARENTID);
    dest.writeInt(FENTRYID);
    dest.writeInt(FITEMID);
    dest.writeString(FNUMBER);
    dest.writeString(FNAME);
    dest.writeString(FMODEL);
    dest.writeInt(FUNIT);
    dest.writeString(FUNIT1NAME);
    dest.writeString(FTYPENAME);
    dest.writeDouble(FQTY);
    dest.writeString(FSPMS);
    dest.writeDouble(FPRICE);
    dest.writeDouble(FCB);
    dest.writeInt(FISHS);
    dest.writeDouble(FPF);
    dest.writeDouble(FPFJJ);
    dest.writeDouble(FZX);
    dest.writeDouble(FZXJJ);
    dest.writeInt(FTYPE);
    dest.writeInt(FSRCBILLTYPE);
    dest.writeString(FSRCBILLID);
    dest.writeInt(FSCRBILLFID);
    dest.writeInt(FSCRBILLFENTRYID);
    dest.writeInt(FJHDATE);
    dest.writeString(FBJNOTE);
    dest.writeString(FNOTE);
    dest.writeString(FYCLX);
    dest.writeString(FYCLXNAME);
    dest.writeString(HXNAME);
    dest.writeString(FPINP);
    dest.writeString(FYCNOTE);
    // To add a parceled field, append its write here and the matching read at the same position in
    // the Parcel constructor, or every field after it will misalign.
    dest.writeInt(FEFJID);
    dest.writeInt(FCGXJUSERID);
    dest.writeString(FCGPINP);
  }
}
