/*
 * A mutable data holder with no logic: each field is private, has a getter and setter pair, and
 * holds exactly what the last setter stored. No method checks or converts its input, so nulls,
 * empty strings and any int value are stored as given. The class implements Serializable and so
 * does its nested FileListBean. An instance together with its fileList can therefore go through
 * Java serialization, provided the list object itself is serializable.
 */
package com.lorvato.xfsapp.model.suggest;

import java.io.Serializable;
import java.util.List;

public class HandleManagerDao implements Serializable {

    /**
     * The int fields start at 0 and the String fields at null until a setter runs, so a reader
     * cannot tell an unset int from a real 0.
     */
    private int integralid;
    private String fgroupname;
    private String fsuggest;
    private String fid;
    private int fpid;
    private String freplycontent;
    private String fisadopt;
    /**
     * This field, fdate and freviedate are plain Strings: nothing here parses them or checks a
     * format, and a caller that compares or sorts them works on the raw text.
     */
    private String fexpectdate;
    /**
     * frewardtype and frewardtypeName are set independently, and nothing here keeps the name in
     * step with the int.
     */
    private int frewardtype;
    private String frewardtypeName;
    private int frewardamt;
    private int fscoreid;
    private String flevel;
    private int fscore;
    /**
     * The same holds for this field and fmanagername, and for freviewer and freviewername: each
     * pair is written by separate setters and never cross-checked.
     */
    private String fmanager;
    private String fdate;
    private String freviewer;
    private String freviedate;
    private String fmanagername;
    private String freviewername;
    private String managerResponse;
    private String distributeContent;         //分发内容
    /**
     * fileMap and fileList are separate fields, and setting one leaves the other unchanged.
     */
    private String fileMap;
    private List<FileListBean> fileList;

    public String getManagerResponse() {
        return managerResponse;
    }

    public void setManagerResponse(String managerResponse) {
        this.managerResponse = managerResponse;
    }

    public String getDistributeContent() {
        return distributeContent;
    }

    public void setDistributeContent(String distributeContent) {
        this.distributeContent = distributeContent;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public int getFpid() {
        return fpid;
    }

    public void setFpid(int fpid) {
        this.fpid = fpid;
    }

    public String getFreplycontent() {
        return freplycontent;
    }

    public void setFreplycontent(String freplycontent) {
        this.freplycontent = freplycontent;
    }

    public String getFisadopt() {
        return fisadopt;
    }

    public void setFisadopt(String fisadopt) {
        this.fisadopt = fisadopt;
    }

    public String getFexpectdate() {
        return fexpectdate;
    }

    public void setFexpectdate(String fexpectdate) {
        this.fexpectdate = fexpectdate;
    }

    public int getFrewardtype() {
        return frewardtype;
    }

    public void setFrewardtype(int frewardtype) {
        this.frewardtype = frewardtype;
    }

    public int getFrewardamt() {
        return frewardamt;
    }

    public void setFrewardamt(int frewardamt) {
        this.frewardamt = frewardamt;
    }

    public int getFscoreid() {
        return fscoreid;
    }

    public void setFscoreid(int fscoreid) {
        this.fscoreid = fscoreid;
    }

    public String getFlevel() {
        return flevel;
    }

    public void setFlevel(String flevel) {
        this.flevel = flevel;
    }

    public int getFscore() {
        return fscore;
    }

    public void setFscore(int fscore) {
        this.fscore = fscore;
    }

    public String getFmanager() {
        return fmanager;
    }

    public void setFmanager(String fmanager) {
        this.fmanager = fmanager;
    }

    public String getFdate() {
        return fdate;
    }

    public void setFdate(String fdate) {
        this.fdate = fdate;
    }

    public String getFreviewer() {
        return freviewer;
    }

    public void setFreviewer(String freviewer) {
        this.freviewer = freviewer;
    }

    public String getFreviedate() {
        return freviedate;
    }

    public void setFreviedate(String freviedate) {
        this.freviedate = freviedate;
    }

    public String getFmanagername() {
        return fmanagername;
    }

    public void setFmanagername(String fmanagername) {
        this.fmanagername = fmanagername;
    }

    public String getFreviewername() {
        return freviewername;
    }

    public void setFreviewername(String freviewername) {
        this.freviewername = freviewername;
    }

    public String getFrewardtypeName() {
        return frewardtypeName;
    }

    public void setFrewardtypeName(String frewardtypeName) {
        this.frewardtypeName = frewardtypeName;
    }

    public int getIntegralid() {
        return integralid;
    }

    public void setIntegralid(int integralid) {
        this.integralid = integralid;
    }

    public String getFgroupname() {
        return fgroupname;
    }

    public void setFgroupname(String fgroupname) {
        this.fgroupname = fgroupname;
    }

    public String getFsuggest() {
        return fsuggest;
    }

    public void setFsuggest(String fsuggest) {
        this.fsuggest = fsuggest;
    }

    public List<FileListBean> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileListBean> fileList) {
        // Stores the caller's list object itself, so later changes to that list show through
        // getFileList.
        this.fileList = fileList;
    }

    public String getFileMap() {
        return fileMap;
    }

    public void setFileMap(String fileMap) {
        this.fileMap = fileMap;
    }

    /**
     * It is a static nested class, so it is built without an outer instance. It implements
     * Serializable so that entries in fileList do not block serializing the enclosing object.
     */
    public static class FileListBean implements Serializable {
        /**
         * As in the outer class, unset ints read as 0 and unset Strings as null.
         */
        private int filetype;
        private int fshowid;
        private String extName;
        private int fileid;
        private String username;
        private String fpicturename;

        public int getFiletype() {
            return filetype;
        }

        public void setFiletype(int filetype) {
            this.filetype = filetype;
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

        public int getFileid() {
            return fileid;
        }

        public void setFileid(int fileid) {
            this.fileid = fileid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getFpicturename() {
            return fpicturename;
        }

        public void setFpicturename(String fpicturename) {
            this.fpicturename = fpicturename;
        }
    }
}
