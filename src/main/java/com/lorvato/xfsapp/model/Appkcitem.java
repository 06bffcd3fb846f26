/*
 * Immutable stock row; the quantity and time are kept as strings, with no number or date parsing
 * here.
 */
package com.lorvato.xfsapp.model;

/**
 * 库存查询行：库房、库存、更新时间
 */
public class Appkcitem {
    private String fname;
    private String fqty;
    private String ftime;

    public Appkcitem(String fname, String fqty, String ftime) {
        this.fname = fname;
        this.fqty = fqty;
        this.ftime = ftime;
    }

    public String getFname() {
        return fname;
    }

    public String getFqty() {
        return fqty;
    }

    public String getFtime() {
        return ftime;
    }
}
