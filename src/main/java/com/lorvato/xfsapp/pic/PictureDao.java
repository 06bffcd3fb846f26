/*
 * Serializable value object for one picture entry: an image URL, a thumbnail, an isAdd flag and an
 * optional UploadDao. The three-argument constructor leaves uploadDao null, and the four-argument
 * one sets it.
 */
package com.lorvato.xfsapp.pic;

import com.lorvato.xfsapp.model.UploadDao;

import java.io.Serializable;

public class PictureDao implements Serializable {
    private String imageUrl;
    private String thumbnail;
    private boolean isAdd;
    /**
     * Serializing succeeds only if the UploadDao held here is null or itself serializable.
     */
    private UploadDao uploadDao;

    public PictureDao(String imageUrl, String thumbnail, boolean isAdd) {
        this.imageUrl = imageUrl;
        this.thumbnail = thumbnail;
        this.isAdd = isAdd;
    }

    public PictureDao(String imageUrl, String thumbnail, boolean isAdd, UploadDao uploadDao) {
        this.imageUrl = imageUrl;
        this.thumbnail = thumbnail;
        this.isAdd = isAdd;
        this.uploadDao = uploadDao;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public UploadDao getUploadDao() {
        return uploadDao;
    }

    /**
     * Despite its name, setFid replaces uploadDao and is the only setter for that field.
     */
    public void setFid(UploadDao uploadDao) {
        this.uploadDao = uploadDao;
    }
}
