/*
 * Title and content for one cell of award information, fixed at construction and only read back.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest;

/**
 * 奖励信息的一格：标题与内容
 */
public class AwardDao {
    private String title;
    private String content;

    public AwardDao(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
