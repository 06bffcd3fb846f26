/*
 * Holds one score entry with an id, an int score, a user code and a time stored twice, as a long
 * and as a String.
 */
package com.lorvato.xfsapp.model;

public class MyScore {
    private int fid;
    private int fscore;
    private String fuserCode;
    /**
     * fdatetime and fdatetimeStr are set independently and nothing keeps them in step, so a caller
     * that changes one must also change the other.
     */
    private long fdatetime;
    private String fdatetimeStr;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getFscore() {
        return fscore;
    }

    public void setFscore(int fscore) {
        this.fscore = fscore;
    }

    public String getFuserCode() {
        return fuserCode;
    }

    public void setFuserCode(String fuserCode) {
        this.fuserCode = fuserCode;
    }

    public long getFdatetime() {
        return fdatetime;
    }

    public void setFdatetime(long fdatetime) {
        this.fdatetime = fdatetime;
    }

    public String getFdatetimeStr() {
        return fdatetimeStr;
    }

    public void setFdatetimeStr(String fdatetimeStr) {
        this.fdatetimeStr = fdatetimeStr;
    }
}
