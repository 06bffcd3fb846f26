/*
 * Bundles nine String values of one row: number, name, model, unit name, price, FISHS, supplier
 * name, contact and contact phone. They are set all at once through the only constructor, then
 * read and replaced through getters and setters and printed by toString. No field is parsed or
 * checked.
 */
package com.lorvato.xfsapp.model;

public class XJloglist {
    /**
     * Field names are upper case, and the accessors keep that case, for example getFNUMBER and
     * setFNUMBER.
     */
    private String FNUMBER;
    private String FNAME;
    private String FMODEL;
    private String FUNITNAME;
    /**
     * FPRICE is a String, so any text is accepted and callers must parse it themselves before
     * doing arithmetic.
     */
    private String FPRICE;
    private String FISHS;
    private String SUPPLIERNAME;
    private String FCONTACT;
    private String FCONTACTPHONE;

    /**
     * Declaring this constructor means Java supplies no no-argument one, so every instance needs
     * all nine values. Each may be null, and nothing checks them.
     */
    public XJloglist(String FNUMBER, String FNAME, String FMODEL, String FUNITNAME, String FPRICE, String FISHS, String SUPPLIERNAME, String FCONTACT, String FCONTACTPHONE) {
        this.FNUMBER = FNUMBER;
        this.FNAME = FNAME;
        this.FMODEL = FMODEL;
        this.FUNITNAME = FUNITNAME;
        this.FPRICE = FPRICE;
        this.FISHS = FISHS;
        this.SUPPLIERNAME = SUPPLIERNAME;
        this.FCONTACT = FCONTACT;
        this.FCONTACTPHONE = FCONTACTPHONE;
    }

    public String getFNUMBER() {
        return FNUMBER;
    }

    public void setFNUMBER(String FNUMBER) {
        this.FNUMBER = FNUMBER;
    }

    public String getFNAME() {
        return FNAME;
    }

    public void setFNAME(String FNAME) {
        this.FNAME = FNAME;
    }

    public String getFMODEL() {
        return FMODEL;
    }

    public void setFMODEL(String FMODEL) {
        this.FMODEL = FMODEL;
    }

    public String getFUNITNAME() {
        return FUNITNAME;
    }

    public void setFUNITNAME(String FUNITNAME) {
        this.FUNITNAME = FUNITNAME;
    }

    public String getFPRICE() {
        return FPRICE;
    }

    public void setFPRICE(String FPRICE) {
        this.FPRICE = FPRICE;
    }

    public String getFISHS() {
        return FISHS;
    }

    public void setFISHS(String FISHS) {
        this.FISHS = FISHS;
    }

    public String getSUPPLIERNAME() {
        return SUPPLIERNAME;
    }

    public void setSUPPLIERNAME(String SUPPLIERNAME) {
        this.SUPPLIERNAME = SUPPLIERNAME;
    }

    public String getFCONTACT() {
        return FCONTACT;
    }

    public void setFCONTACT(String FCONTACT) {
        this.FCONTACT = FCONTACT;
    }

    public String getFCONTACTPHONE() {
        return FCONTACTPHONE;
    }

    public void setFCONTACTPHONE(String FCONTACTPHONE) {
        this.FCONTACTPHONE = FCONTACTPHONE;
    }

    /**
     * Every field is wrapped in single quotes. A price string "12.5" shows as FPRICE='12.5', and a
     * null value shows as FPRICE='null'.
     */
    @Override
    public String toString() {
        return "XJloglist{" +
                "FNUMBER='" + FNUMBER + '\'' +
                ", FNAME='" + FNAME + '\'' +
                ", FMODEL='" + FMODEL + '\'' +
                ", FUNITNAME='" + FUNITNAME + '\'' +
                ", FPRICE='" + FPRICE + '\'' +
                ", FISHS='" + FISHS + '\'' +
                ", SUPPLIERNAME='" + SUPPLIERNAME + '\'' +
                ", FCONTACT='" + FCONTACT + '\'' +
                ", FCONTACTPHONE='" + FCONTACTPHONE + '\'' +
                '}';
    }
}
