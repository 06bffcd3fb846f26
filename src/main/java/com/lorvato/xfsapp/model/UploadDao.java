/*
 * Mutable, Serializable upload result. The no-arg constructor leaves fid and fshowid at 0 and the
 * strings null. The two-int constructor sets id and type, and the three-argument one chains to it
 * before adding extName, so fpicturename is set only through its setter.
 */
package com.lorvato.xfsapp.model;

/**
 * 上传文件的返回：fid文件id，fshowid类型(0图片，1视频，2文件)
 */
public class UploadDao implements java.io.Serializable {
    private int fid;
    private int fshowid;
    private String extName;
    private String fpicturename;

    public UploadDao() {
    }

    public UploadDao(int fid, int fshowid) {
        this.fid = fid;
        this.fshowid = fshowid;
    }

    public UploadDao(int fid, int fshowid, String extName) {
        this(fid, fshowid);
        this.extName = extName;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getFshowid() {
        return fshowid;
    }

    public void setFshowid(int fshowid) {
        this.fshowid = fshowid;
    }

    public String getExtName() {
        return extName;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    public String getFpicturename() {
        return fpicturename;
    }

    public void setFpicturename(String fpicturename) {
        this.fpicturename = fpicturename;
    }
}
