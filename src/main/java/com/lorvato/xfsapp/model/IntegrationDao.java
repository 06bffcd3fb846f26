/*
 * Holds one scored entry as a mutable bean. Each of the two constructors fills a different subset
 * of fields, and setters can fill the rest later.
 */
package com.lorvato.xfsapp.model;

public class IntegrationDao {
    private int fscore;
    private String fdepartment;
    private String fname;
    /**
     * fid is a String here, so a caller holding a numeric id must convert it before passing it to
     * the constructor or setFid.
     */
    private String fid;
    private String fpost;
    private int frank;
    private String rankName;
    private String type;

    /**
     * Fills fid, fscore, fdepartment, fname, fpost, frank and rankName, leaving type null. fid
     * comes first here, while fscore leads the other constructor.
     */
    public IntegrationDao(String fid, int fscore, String fdepartment, String fname, String fpost, int frank, String rankName) {
        this.fid = fid;
        this.fscore = fscore;
        this.fdepartment = fdepartment;
        this.fname = fname;
        this.fpost = fpost;
        this.frank = frank;
        this.rankName = rankName;
    }

    /**
     * Fills only fscore, fdepartment, fname and type. fid, fpost and rankName stay null and frank
     * stays 0, so their getters return those defaults on such an instance.
     */
    public IntegrationDao(int fscore, String fdepartment, String fname, String type) {
        this.fscore = fscore;
        this.fdepartment = fdepartment;
        this.fname = fname;
        this.type = type;
    }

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

    public void setFrank(int frank) {
        this.frank = frank;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
