/*
 * Read-only id and name of a question type, with no setters.
 */
package com.lorvato.xfsapp.model;

/**
 * 建议的问题类型
 */
public class QuestionType {
    private int fid;
    private String fname;

    public int getFid() {
        return fid;
    }

    public String getFname() {
        return fname;
    }
}
