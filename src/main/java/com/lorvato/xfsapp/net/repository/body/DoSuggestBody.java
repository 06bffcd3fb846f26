/*
 * Mutable holder for a request body: a top-level object with two int ids, hid, fileMap and a data
 * string, plus a nested Data class made only of string fields. Callers fill it through setters and
 * read it back through getters. No field is checked or derived, except that getHid passes hid
 * through UnitUtil.ToString.
 */
package com.lorvato.xfsapp.net.repository.body;

import com.lorvato.xfsapp.utils.UnitUtil;

public class DoSuggestBody {
    /**
     * data is held as a plain String, separate from the nested Data type; nothing in this class
     * converts between them.
     */
    private String data;
    /**
     * fid and fsugid are primitive ints, so they read as 0 until set, while the String fields
     * start as null.
     */
    private int fid;
    private int fsugid;
    private String hid;
    private String fileMap;

    /**
     * Every field is a String, score and frewardamt included, so any parsing is left to whoever
     * reads them.
     */
    public static class Data {
        private String freplycontent;//回复内容
        private String fisadopt;
        private String fexpectdate;//预计完成日期
        private String frewardtype;
        private String frewardamt;
        private String fscoreid;
        private String score;
        private String fsuggest;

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

        public String getFrewardtype() {
            return frewardtype;
        }

        public void setFrewardtype(String frewardtype) {
            this.frewardtype = frewardtype;
        }

        public String getFrewardamt() {
            return frewardamt;
        }

        public void setFrewardamt(String frewardamt) {
            this.frewardamt = frewardamt;
        }

        public String getFscoreid() {
            return fscoreid;
        }

        public void setFscoreid(String fscoreid) {
            this.fscoreid = fscoreid;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getFsuggest() {
            return fsuggest;
        }

        public void setFsuggest(String fsuggest) {
            this.fsuggest = fsuggest;
        }
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getFsugid() {
        return fsugid;
    }

    public void setFsugid(int fsugid) {
        this.fsugid = fsugid;
    }

    /**
     * This is the only getter that does not return its field directly, so callers get what
     * UnitUtil.ToString yields for hid rather than the stored value.
     */
    public String getHid() {
        return UnitUtil.ToString(hid);
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    /**
     * fileMap is kept as a single String, not a map type.
     */
    public String getFileMap() {
        return fileMap;
    }

    public void setFileMap(String fileMap) {
        this.fileMap = fileMap;
    }
}
