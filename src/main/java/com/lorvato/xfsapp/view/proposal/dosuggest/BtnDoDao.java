/*
 * Id and label of an action button, set once at construction and read through getters.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest;

/**
 * 建议详情底部的操作按钮：按钮id与文字
 */
public class BtnDoDao {
    private int id;
    private String text;

    public BtnDoDao(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
