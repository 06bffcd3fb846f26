/*
 * Holds the data for adding one visit: a type, a description and two int ids linking it to a
 * customer and a clue, read and written through plain getters and setters.
 */
package com.lorvato.xfsapp.model;

//拜访方式add
public class QZVisititem {
   private String fType;
   private String fDescription;
   private int fCustomerID;
   private int fClueID;

    /**
     * Leaves both ids at 0 and both Strings null until the setters run, so 0 here cannot be told
     * apart from an id that was never set.
     */
    public QZVisititem() {
    }

    public QZVisititem(String fType, String fDescription, int fCustomerID, int fClueID) {
        this.fType = fType;
        this.fDescription = fDescription;
        this.fCustomerID = fCustomerID;
        this.fClueID = fClueID;
    }

    public String getfType() {
        return fType;
    }

    public void setfType(String fType) {
        this.fType = fType;
    }

    public String getfDescription() {
        return fDescription;
    }

    public void setfDescription(String fDescription) {
        this.fDescription = fDescription;
    }

    public int getfCustomerID() {
        return fCustomerID;
    }

    public void setfCustomerID(int fCustomerID) {
        this.fCustomerID = fCustomerID;
    }

    public int getfClueID() {
        return fClueID;
    }

    public void setfClueID(int fClueID) {
        this.fClueID = fClueID;
    }

    @Override
    public String toString() {
        return "QZVisititem{" +
                "fType='" + fType + '\'' +
                ", fDescription='" + fDescription + '\'' +
                ", fCustomerID=" + fCustomerID +
                ", fClueID=" + fClueID +
                '}';
    }
}
