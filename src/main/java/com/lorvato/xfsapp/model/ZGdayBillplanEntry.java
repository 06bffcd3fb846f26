/*
 * Holds one visit entry row of thirteen ints and seven strings and lets Android move it through a
 * Parcel. writeToParcel flattens all twenty fields in a fixed order, CREATOR passes an incoming
 * Parcel to the protected constructor, and that constructor reads them back in the same order. The
 * getters, setters and the two public constructors touch the fields directly and check nothing, so
 * any int or null string is accepted.
 */
package com.lorvato.xfsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

//日常拜访客户
public class ZGdayBillplanEntry implements Parcelable {
    private int fid;//表头主键id
    private int fentryid;//日常拜访分录id
    private int fcustomerid;//客户id
    private String fcustomerName;//客户名称
    private String fcustomertype;//类别
    private String fvisitTimes;//拜访时间
    /**
     * fisdh, fisld, fisbg and fisxm, like fcompleteNote, fIsvisitCount and fischeck, are plain
     * ints. This class enforces no range on them, so any int passes through the setters and the
     * Parcel unchanged.
     */
    private int fisdh;//电话
    private int fisld;//来电
    private int fisbg;//营销方案
    private int fisxm;//项目
    private String fvisitaddress;//拜访地址
    private String fnamenumber;//客户编号
    private String fvisitNote;//备注
    /**
     * fcompleteNote is an int while the next field, funCompleteNote, is a String. The Parcel code
     * writes them with writeInt and writeString respectively, so their types cannot be swapped
     * without changing both Parcel methods.
     */
    private int fcompleteNote;//情况
    private String funCompleteNote;//总结
    private int fIsvisitCount;//是否是重点拜访
    private int fischeck;//是否拜访
    private int fvisitid;//我的行程id
    private int factivtyid;//总台帐行程表id
    private int flid;//临时id

    /**
     * Leaves all thirteen ints at 0 and all seven strings null.
     */
    public ZGdayBillplanEntry() {
    }

    /**
     * Assigns the twenty arguments to the fields in declaration order. Runs of neighbours with the
     * same type, such as the four ints fisdh to fisxm or the three ids at the end, still compile
     * if passed in the wrong order, so arguments must follow the parameter list exactly.
     */
    public ZGdayBillplanEntry(int fid, int fentryid, int fcustomerid, String fcustomerName, String fcustomertype, String fvisitTimes, int fisdh, int fisld, int fisbg, int fisxm, String fvisitaddress, String fnamenumber, String fvisitNote, int fcompleteNote, String funCompleteNote, int fIsvisitCount, int fischeck, int fvisitid, int factivtyid, int flid) {
        this.fid = fid;
        this.fentryid = fentryid;
        this.fcustomerid = fcustomerid;
        this.fcustomerName = fcustomerName;
        this.fcustomertype = fcustomertype;
        this.fvisitTimes = fvisitTimes;
        this.fisdh = fisdh;
        this.fisld = fisld;
        this.fisbg = fisbg;
        this.fisxm = fisxm;
        this.fvisitaddress = fvisitaddress;
        this.fnamenumber = fnamenumber;
        this.fvisitNote = fvisitNote;
        this.fcompleteNote = fcompleteNote;
        this.funCompleteNote = funCompleteNote;
        this.fIsvisitCount = fIsvisitCount;
        this.fischeck = fischeck;
        this.fvisitid = fvisitid;
        this.factivtyid = factivtyid;
        this.flid = flid;
    }

    /**
     * Reads in the order writeToParcel writes: three ints, three strings, four ints, three
     * strings, an int, a string, then five ints. A Parcel carries no field names, so any change of
     * order, type or count on one side only shifts every later read.
     */
    protected ZGdayBillplanEntry(Parcel in) {
        fid = in.readInt();
        fentryid = in.readInt();
        fcustomerid = in.readInt();
        fcustomerName = in.readString();
        fcustomertype = in.readString();
        fvisitTimes = in.readString();
        fisdh = in.readInt();
        fisld = in.readInt();
        fisbg = in.readInt();
        fisxm = in.readInt();
        fvisitaddress = in.readString();
        fnamenumber = in.readString();
        fvisitNote = in.readString();
        fcompleteNote = in.readInt();
        funCompleteNote = in.readString();
        fIsvisitCount = in.readInt();
        fischeck = in.readInt();
        fvisitid = in.readInt();
        factivtyid = in.readInt();
        flid = in.readInt();
    }

    /**
     * Android reads this field by its exact name, so it must stay public, static and named
     * CREATOR. newArray returns a sized array of nulls for the Parcel to fill.
     */
    public static final Creator<ZGdayBillplanEntry> CREATOR = new Creator<ZGdayBillplanEntry>() {
        @Override
        public ZGdayBillplanEntry createFromParcel(Parcel in) {
            return new ZGdayBillplanEntry(in);
        }

        @Override
        public ZGdayBillplanEntry[] newArray(int size) {
            return new ZGdayBillplanEntry[size];
        }
    };

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getFentryid() {
        return fentryid;
    }

    public void setFentryid(int fentryid) {
        this.fentryid = fentryid;
    }

    public int getFcustomerid() {
        return fcustomerid;
    }

    public void setFcustomerid(int fcustomerid) {
        this.fcustomerid = fcustomerid;
    }

    public String getFcustomerName() {
        return fcustomerName;
    }

    public void setFcustomerName(String fcustomerName) {
        this.fcustomerName = fcustomerName;
    }

    public String getFcustomertype() {
        return fcustomertype;
    }

    public void setFcustomertype(String fcustomertype) {
        this.fcustomertype = fcustomertype;
    }

    public String getFvisitTimes() {
        return fvisitTimes;
    }

    public void setFvisitTimes(String fvisitTimes) {
        this.fvisitTimes = fvisitTimes;
    }

    public int getFisdh() {
        return fisdh;
    }

    public void setFisdh(int fisdh) {
        this.fisdh = fisdh;
    }

    public int getFisld() {
        return fisld;
    }

    public void setFisld(int fisld) {
        this.fisld = fisld;
    }

    public int getFisbg() {
        return fisbg;
    }

    public void setFisbg(int fisbg) {
        this.fisbg = fisbg;
    }

    public int getFisxm() {
        return fisxm;
    }

    public void setFisxm(int fisxm) {
        this.fisxm = fisxm;
    }

    public String getFvisitaddress() {
        return fvisitaddress;
    }

    public void setFvisitaddress(String fvisitaddress) {
        this.fvisitaddress = fvisitaddress;
    }

    public String getFnamenumber() {
        return fnamenumber;
    }

    public void setFnamenumber(String fnamenumber) {
        this.fnamenumber = fnamenumber;
    }

    public String getFvisitNote() {
        return fvisitNote;
    }

    public void setFvisitNote(String fvisitNote) {
        this.fvisitNote = fvisitNote;
    }

    public int getFcompleteNote() {
        return fcompleteNote;
    }

    public void setFcompleteNote(int fcompleteNote) {
        this.fcompleteNote = fcompleteNote;
    }

    public String getFunCompleteNote() {
        return funCompleteNote;
    }

    public void setFunCompleteNote(String funCompleteNote) {
        this.funCompleteNote = funCompleteNote;
    }

    /**
     * These accessors keep the field's spelling, getfIsvisitCount and setfIsvisitCount, rather
     * than the capitalised form used for the other fields, so callers must use that exact
     * spelling.
     */
    public int getfIsvisitCount() {
        return fIsvisitCount;
    }

    public void setfIsvisitCount(int fIsvisitCount) {
        this.fIsvisitCount = fIsvisitCount;
    }

    public int getFischeck() {
        return fischeck;
    }

    public void setFischeck(int fischeck) {
        this.fischeck = fischeck;
    }

    public int getFvisitid() {
        return fvisitid;
    }

    public void setFvisitid(int fvisitid) {
        this.fvisitid = fvisitid;
    }

    public int getFactivtyid() {
        return factivtyid;
    }

    public void setFactivtyid(int factivtyid) {
        this.factivtyid = factivtyid;
    }

    public int getFlid() {
        return flid;
    }

    public void setFlid(int flid) {
        this.flid = flid;
    }

    @Override
    public String toString() {
        // Lists all twenty fields in declaration order and quotes the strings, so an empty value
        // prints as '' and a null one as 'null'.
        return "ZGdayBillplanEntry{" +
                "fid=" + fid +
                ", fentryid=" + fentryid +
                ", fcustomerid=" + fcustomerid +
                ", fcustomerName='" + fcustomerName + '\'' +
                ", fcustomertype='" + fcustomertype + '\'' +
                ", fvisitTimes='" + fvisitTimes + '\'' +
                ", fisdh=" + fisdh +
                ", fisld=" + fisld +
                ", fisbg=" + fisbg +
                ", fisxm=" + fisxm +
                ", fvisitaddress='" + fvisitaddress + '\'' +
                ", fnamenumber='" + fnamenumber + '\'' +
                ", fvisitNote='" + fvisitNote + '\'' +
                ", fcompleteNote=" + fcompleteNote +
                ", funCompleteNote='" + funCompleteNote + '\'' +
                ", fIsvisitCount=" + fIsvisitCount +
                ", fischeck=" + fischeck +
                ", fvisitid=" + fvisitid +
                ", factivtyid=" + factivtyid +
                ", flid=" + flid +
                '}';
    }

    /**
     * Returns 0 because the parcel holds only ints and strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used. The write order here is the one the Parcel constructor reads back; null
     * strings survive the round trip as null, while the ints have no null form and arrive as
     * written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fid);
        dest.writeInt(fentryid);
        dest.writeInt(fcustomerid);
        dest.writeString(fcustomerName);
        dest.writeString(fcustomertype);
        dest.writeString(fvisitTimes);
        dest.writeInt(fisdh);
        dest.writeInt(fisld);
        dest.writeInt(fisbg);
        dest.writeInt(fisxm);
        dest.writeString(fvisitaddress);
        dest.writeString(fnamenumber);
        dest.writeString(fvisitNote);
        dest.writeInt(fcompleteNote);
        dest.writeString(funCompleteNote);
        dest.writeInt(fIsvisitCount);
        dest.writeInt(fischeck);
        dest.writeInt(fvisitid);
        dest.writeInt(factivtyid);
        dest.writeInt(flid);
    }
}
