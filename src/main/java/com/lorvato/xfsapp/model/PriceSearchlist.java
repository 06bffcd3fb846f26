/*
 * Holds one row of item price and stock data as eleven String fields. The constructor sets them
 * all together, and getters and setters read or replace them one at a time. Every value, including
 * prices, costs and quantity, stays text, so callers parse numbers themselves, and any field may
 * be null.
 */
package com.lorvato.xfsapp.model;

public class PriceSearchlist {
    private String FNUMBER;//物料代码
    private String FNAME;//物料名称
    private String FMODEL;//物料型号
    private String FUNITNAME;//单位简称
    private String FZX;//国标商品价
   private String FPF;//国标商品批发价
    private String FFXZX;//分销商品价
    private String FFXPF;//分销商品批发价
    private String FHSCB;//国标商成本
    private String FBHSCB;//分销商成本
    /**
     * The quantity is kept as a String, so a value such as "12.5" or an empty string is stored
     * unchecked and must be parsed before any arithmetic.
     */
    private String FQTY;//库存数量



    /**
     * All eleven parameters are Strings, so the compiler cannot catch two arguments passed in the
     * wrong order. The order must match the field list; a caller that swaps FZX and FPF compiles
     * and stores each price under the other name.
     */
    public PriceSearchlist(String FNUMBER, String FNAME, String FMODEL, String FUNITNAME, String FZX, String FPF, String FFXZX, String FFXPF, String FHSCB, String FBHSCB, String FQTY) {
        this.FNUMBER = FNUMBER;
        this.FNAME = FNAME;
        this.FMODEL = FMODEL;
        this.FUNITNAME = FUNITNAME;
        this.FZX = FZX;
        this.FPF = FPF;
        this.FFXZX = FFXZX;
        this.FFXPF = FFXPF;
        this.FHSCB = FHSCB;
        this.FBHSCB = FBHSCB;
        this.FQTY = FQTY;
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

    public String getFZX() {
        return FZX;
    }

    public void setFZX(String FZX) {
        this.FZX = FZX;
    }

    public String getFPF() {
        return FPF;
    }

    public void setFPF(String FPF) {
        this.FPF = FPF;
    }

    public String getFFXZX() {
        return FFXZX;
    }

    public void setFFXZX(String FFXZX) {
        this.FFXZX = FFXZX;
    }

    public String getFFXPF() {
        return FFXPF;
    }

    public void setFFXPF(String FFXPF) {
        this.FFXPF = FFXPF;
    }

    public String getFHSCB() {
        return FHSCB;
    }

    public void setFHSCB(String FHSCB) {
        this.FHSCB = FHSCB;
    }

    public String getFBHSCB() {
        return FBHSCB;
    }

    public void setFBHSCB(String FBHSCB) {
        this.FBHSCB = FBHSCB;
    }

    public String getFQTY() {
        return FQTY;
    }

    public void setFQTY(String FQTY) {
        this.FQTY = FQTY;
    }

    @Override
    public String toString() {
        // Each field is wrapped in single quotes, and a null field prints as the text null.
        // FNUMBER set to A1 with FNAME null gives PriceSearchlist{FNUMBER='A1', FNAME='null',
        // ...}.
        return "PriceSearchlist{" +
                "FNUMBER='" + FNUMBER + '\'' +
                ", FNAME='" + FNAME + '\'' +
                ", FMODEL='" + FMODEL + '\'' +
                ", FUNITNAME='" + FUNITNAME + '\'' +
                ", FZX='" + FZX + '\'' +
                ", FPF='" + FPF + '\'' +
                ", FFXZX='" + FFXZX + '\'' +
                ", FFXPF='" + FFXPF + '\'' +
                ", FHSCB='" + FHSCB + '\'' +
                ", FBHSCB='" + FBHSCB + '\'' +
                ", FQTY='" + FQTY + '\'' +
                '}';
    }
}
