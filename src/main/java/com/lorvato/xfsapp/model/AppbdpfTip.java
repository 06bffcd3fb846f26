/*
 * Holds four counts in plain int fields, filled by the constructor or by setters. An instance from
 * the no-arg constructor reports zero for each count, never null. No setter checks the range, so
 * negative counts are stored as given.
 */
package com.lorvato.xfsapp.model;

/**
 * 描述：用于表示待审核的通知类型与数量<p>
 */
public class AppbdpfTip {
    private int qjCount;    // 请假
    private int gcCount;    // 高出
    private int xjCount;    // 新建客户
    private int tzdCount;   // 调整单号

    public AppbdpfTip() {
    }

    /**
     * Arguments follow the field order; since all four are int, swapping two of them compiles
     * silently and puts the counts in the wrong fields.
     */
    public AppbdpfTip(int qjCount, int gcCount, int xjCount, int tzdCount) {
        this.qjCount = qjCount;
        this.gcCount = gcCount;
        this.xjCount = xjCount;
        this.tzdCount = tzdCount;
    }

    public int getQjCount() {
        return qjCount;
    }

    public void setQjCount(int qjCount) {
        this.qjCount = qjCount;
    }

    public int getGcCount() {
        return gcCount;
    }

    public void setGcCount(int gcCount) {
        this.gcCount = gcCount;
    }

    public int getXjCount() {
        return xjCount;
    }

    public void setXjCount(int xjCount) {
        this.xjCount = xjCount;
    }

    public int getTzdCount() {
        return tzdCount;
    }

    public void setTzdCount(int tzdCount) {
        this.tzdCount = tzdCount;
    }
}
