/*
 * Holds one person's score entry: id, score, department, name, post, numeric rank and a rank
 * label. Only the default constructor exists, so every field is set through its setter.
 */
package com.lorvato.xfsapp.model;

public class ScoreAll {
    private String fid;
    private int fscore;//积分
    private String fdepartment;//部门
    private String fname;//姓名
    private String fpost;//职务

    /**
     * frank and rankName are stored separately; nothing here derives one from the other or from
     * fscore, and frank reads 0 until setFrank is called.
     */
    private int frank;//名次

    private String rankName;


    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public int getFscore() {
        return fscore;
    }

    public void setFscore(int fscore) {
        this.fscore = fscore;
    }

    public String getFdepartment() {
        return fdepartment;
    }

    public void setFdepartment(String fdepartment) {
        this.fdepartment = fdepartment;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getFpost() {
        return fpost;
    }

    public void setFpost(String fpost) {
        this.fpost = fpost;
    }

    public int getFrank() {
        return frank;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public void setFrank(int frank) {
        this.frank = frank;
    }
}
