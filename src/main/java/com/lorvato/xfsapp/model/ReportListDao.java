/*
 * Describes a report list entry that is filled in one of two shapes: an id, name, parent id and
 * url, or a url with a menu value.
 */
package com.lorvato.xfsapp.model;

/*
*报表列表
*
* */
public class ReportListDao {

    private String menu;
    private String ID;
    private String NAME;
    private String PID;
    private String url;


    public ReportListDao() {
    }

    public ReportListDao(String id, String name, String pid, String url) {
        this.ID = id;
        this.NAME = name;
        this.PID = pid;
        this.url = url;
    }

    /**
     * Sets only url and menu, leaving ID, NAME and PID null. The four-argument constructor in turn
     * leaves menu null, so readers must check which shape they hold.
     */
    public ReportListDao(String url,String menu) {
        this.url =url;
        this.menu = menu;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
