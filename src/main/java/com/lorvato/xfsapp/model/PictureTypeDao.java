/*
 * Serializable record of one attachment, so it can be put into Intent extras or a Bundle. Every
 * field, filetype included, is a string, and only extName can change after construction.
 */
package com.lorvato.xfsapp.model;

import java.io.Serializable;

/**
 * 附件展示用的文件：filetype类型(0图片，1视频，2文件)，file文件id，extName后缀，userName上传用户，fpicturename文件名
 */
public class PictureTypeDao implements Serializable {
    private String filetype;
    private String file;
    private String extName;
    private String userName;
    private String fpicturename;

    public PictureTypeDao(String filetype, String file, String extName, String userName, String fpicturename) {
        this.filetype = filetype;
        this.file = file;
        this.extName = extName;
        this.userName = userName;
        this.fpicturename = fpicturename;
    }

    public String getFiletype() {
        return filetype;
    }

    public String getFile() {
        return file;
    }

    public String getExtName() {
        return extName;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    public String getUserName() {
        return userName;
    }

    public String getFpicturename() {
        return fpicturename;
    }
}
