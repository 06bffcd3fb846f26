/*
 * Selectable assignee with a name, a department, a job and a checked flag. The index helpers
 * derive an A–Z group letter and a search keyword from these fields, and identity depends on fid
 * alone.
 */
package com.lorvato.xfsapp.model.assign;

import java.io.Serializable;
import java.util.Locale;

/**
 * 可指派的处理人；按姓名首字母分组索引
 */
public class ContactInfo implements Serializable {
    private int fid;
    private String frealname;
    private String fgroupname;
    private String jobname;
    private boolean checked;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getFrealname() {
        return frealname;
    }

    public void setFrealname(String frealname) {
        this.frealname = frealname;
    }

    public String getFgroupname() {
        return fgroupname;
    }

    public void setFgroupname(String fgroupname) {
        this.fgroupname = fgroupname;
    }

    public String getJobname() {
        return jobname;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * 索引用的姓名(大写)
     */
    public String getBaseIndexPinyin() {
        // Only uppercases the name; no pinyin conversion happens here, so a Chinese name stays as
        // written.
        return frealname == null ? "" : frealname.toUpperCase(Locale.ROOT);
    }

    /**
     * 索引字母：姓名首字为A-Z时取该字母，否则为#
     */
    public String getBaseIndexTag() {
        String py = getBaseIndexPinyin();
        char c = py.isEmpty() ? '#' : py.charAt(0);
        // Example: "ab" becomes "AB" and gets tag "A"; a name starting with a Chinese character or
        // a digit, or a null name, gets "#".
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    /**
     * 搜索用的关键字：姓名、部门和职务
     */
    public String getKeyword() {
        // The three parts are joined without separators, e.g. name "ab", group "cd" and a null job
        // give "ABCD", so a search can match across the boundary.
        return (getBaseIndexPinyin() + (fgroupname == null ? "" : fgroupname) + (jobname == null ? "" : jobname))
                .toUpperCase(Locale.ROOT);
    }

    @Override
    public boolean equals(Object o) {
        // Two contacts with the same fid are equal even when their other fields differ; hashCode
        // returns fid, so a HashSet keeps one entry per fid.
        return o instanceof ContactInfo && ((ContactInfo) o).fid == fid;
    }

    @Override
    public int hashCode() {
        return fid;
    }
}
