/*
 * Holds one entry row of seven ints and four strings and lets Android move it through a Parcel.
 * writeToParcel flattens the fields in a fixed order, CREATOR hands a Parcel to the protected
 * constructor, and that constructor reads the values back in the same order, so the two methods
 * form one contract that must change together. The other constructors and the getters and setters
 * work on the fields directly, with no checks.
 */
package com.lorvato.xfsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

//今日重点拜访客户
public class ZGdayBillmdfEntry implements Parcelable {
    private int fid;//表头主键id
    private int fentryid;//拜访客户子表ID
    private int fcustomerid;//客户id
    private String fcustomerName;//客户名称
    private String fcustomertype;//类别
    private int ftype;//重点拜访任务类型
    private String fnote;//备注
    private int fchecktype;//完成情况
    private String fchecknote;//总结
    private int fvisitid;//我的行程表id
    private int flid;//临时id

    /**
     * Leaves every int at 0 and every string null; unlike ZGdayBill, no field here has an
     * empty-string default.
     */
    public ZGdayBillmdfEntry() {
    }

    public ZGdayBillmdfEntry(int fid, int fentryid, int fcustomerid, String fcustomerName, String fcustomertype, int ftype, String fnote, int fchecktype, String fchecknote, int fvisitid, int flid) {
        this.fid = fid;
        this.fentryid = fentryid;
        this.fcustomerid = fcustomerid;
        this.fcustomerName = fcustomerName;
        this.fcustomertype = fcustomertype;
        this.ftype = ftype;
        this.fnote = fnote;
        this.fchecktype = fchecktype;
        this.fchecknote = fchecknote;
        this.fvisitid = fvisitid;
        this.flid = flid;
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, int, int, string, string, int, string,
     * int, string, int, int. A Parcel carries no field names, so adding, dropping or moving a
     * field on only one side shifts every later read and yields wrong values.
     */
    protected ZGdayBillmdfEntry(Parcel in) {
        fid = in.readInt();
        fentryid = in.readInt();
        fcustomerid = in.readInt();
        fcustomerName = in.readString();
        fcustomertype = in.readString();
        ftype = in.readInt();
        fnote = in.readString();
        fchecktype = in.readInt();
        fchecknote = in.readString();
        fvisitid = in.readInt();
        flid = in.readInt();
    }

    /**
     * Android finds this field by its exact name, so it must stay public, static and called
     * CREATOR. createFromParcel delegates to the Parcel constructor, and newArray returns an array
     * of the requested size whose slots are all null.
     */
    public static final Creator<ZGdayBillmdfEntry> CREATOR = new Creator<ZGdayBillmdfEntry>() {
        @Override
        public ZGdayBillmdfEntry createFromParcel(Parcel in) {
            return new ZGdayBillmdfEntry(in);
        }

        @Override
        public ZGdayBillmdfEntry[] newArray(int size) {
            return new ZGdayBillmdfEntry[size];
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

    public int getFtype() {
        return ftype;
    }

    public void setFtype(int ftype) {
        this.ftype = ftype;
    }

    public String getFnote() {
        return fnote;
    }

    public void setFnote(String fnote) {
        this.fnote = fnote;
    }

    public int getFchecktype() {
        return fchecktype;
    }

    public void setFchecktype(int fchecktype) {
        this.fchecktype = fchecktype;
    }

    public String getFchecknote() {
        return fchecknote;
    }

    public void setFchecknote(String fchecknote) {
        this.fchecknote = fchecknote;
    }

    public int getFvisitid() {
        return fvisitid;
    }

    public void setFvisitid(int fvisitid) {
        this.fvisitid = fvisitid;
    }

    public int getFlid() {
        return flid;
    }

    public void setFlid(int flid) {
        this.flid = flid;
    }

    @Override
    public String toString() {
        return "ZGdayBillmdfEntry{" +
                "fid=" + fid +
                ", fentryid=" + fentryid +
                ", fcustomerid=" + fcustomerid +
                ", fcustomerName='" + fcustomerName + '\'' +
                ", fcustomertype='" + fcustomertype + '\'' +
                ", ftype=" + ftype +
                ", fnote='" + fnote + '\'' +
                ", fchecktype=" + fchecktype +
                ", fchecknote='" + fchecknote + '\'' +
                ", fvisitid=" + fvisitid +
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
     * flags is not used. Null strings survive the round trip, since Parcel.writeString and
     * readString both accept null, but the ints have no null form, so an id that was never set
     * arrives as 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fid);
        dest.writeInt(fentryid);
        dest.writeInt(fcustomerid);
        dest.writeString(fcustomerName);
        dest.writeString(fcustomertype);
        dest.writeInt(ftype);
        dest.writeString(fnote);
        dest.writeInt(fchecktype);
        dest.writeString(fchecknote);
        dest.writeInt(fvisitid);
        dest.writeInt(flid);
    }
}
