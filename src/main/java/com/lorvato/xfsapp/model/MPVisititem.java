/*
 * Holds one visit entry with a type, a description, a customer id and a clue id. It can be built
 * empty or all at once, and toString prints all four.
 */
package com.lorvato.xfsapp.model;

public class MPVisititem {

    private String fType;
    private String fDescription;
    private int fCustomerID;
    private int fClueID;

    /**
     * The no-argument form leaves both Strings null and both ids 0.
     */
    public MPVisititem() {
    }

    public MPVisititem(String fType, String fDescription, int fCustomerID, int fClueID) {
        this.fType = fType;
        this.fDescription = fDescription;
        this.fCustomerID = fCustomerID;
        this.fClueID = fClueID;
    }

    /**
     * Accessors keep the lowercase f after get, as in getfType rather than getFType.
     */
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
        // For type "A", description "B" and ids 3 and 4, this gives MPVisititem{fType='A',
        // fDescription='B', fCustomerID=3, fClueID=4}. A null String prints as 'null' inside the
        // quotes.
        return "MPVisititem{" +
                "fType='" + fType + '\'' +
                ", fDescription='" + fDescription + '\'' +
                ", fCustomerID=" + fCustomerID +
                ", fClueID=" + fClueID +
                '}';
    }
}
