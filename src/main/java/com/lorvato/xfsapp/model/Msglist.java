/*
 * Holds one message list entry: an int fmessageid with the sender name, date, flag name and title
 * as Strings, all set by one constructor.
 */
package com.lorvato.xfsapp.model;

public class Msglist {
    private int fmessageid;
    private String fsendername;
    private String fdate;
    private String fflagname;
    private String ftitle;

    /**
     * This is the only constructor. fdate is stored as passed, so as Strings two dates compare by
     * text, not by time.
     */
    public Msglist(int fmessageid, String fsendername, String fdate, String fflagname, String ftitle) {
        this.fmessageid = fmessageid;
        this.fsendername = fsendername;
        this.fdate = fdate;
        this.fflagname = fflagname;
        this.ftitle = ftitle;
    }

    public int getFmessageid() {
        return fmessageid;
    }

    public void setFmessageid(int fmessageid) {
        this.fmessageid = fmessageid;
    }

    public String getFsendername() {
        return fsendername;
    }

    public void setFsendername(String fsendername) {
        this.fsendername = fsendername;
    }

    public String getFdate() {
        return fdate;
    }

    public void setFdate(String fdate) {
        this.fdate = fdate;
    }

    public String getFflagname() {
        return fflagname;
    }

    public void setFflagname(String fflagname) {
        this.fflagname = fflagname;
    }

    public String getFtitle() {
        return ftitle;
    }

    public void setFtitle(String ftitle) {
        this.ftitle = ftitle;
    }

    @Override
    public String toString() {
        // Output begins with Msg{ rather than Msglist{. For example: Msg{fmessageid=2,
        // fsendername='S', fdate='D', fflagname='F', ftitle='T'}.
        return "Msg{" +
                "fmessageid=" + fmessageid +
                ", fsendername='" + fsendername + '\'' +
                ", fdate='" + fdate + '\'' +
                ", fflagname='" + fflagname + '\'' +
                ", ftitle='" + ftitle + '\'' +
                '}';
    }
}
