/*
 * Immutable request holder: all three values are fixed by the constructor and exposed only through
 * getters, so each save needs a new instance.
 */
package com.lorvato.xfsapp.model;

/**
 * 保存考勤单的请求：attop操作(2新增，4修改)，userid考勤用户，leave单据内容
 */
public class App_AttleaveParam {
    private int attop;
    private int userid;
    private V_AttLeaves leave;

    public App_AttleaveParam(int attop, int userid, V_AttLeaves leave) {
        this.attop = attop;
        this.userid = userid;
        this.leave = leave;
    }

    public int getAttop() {
        return attop;
    }

    public int getUserid() {
        return userid;
    }

    public V_AttLeaves getLeave() {
        return leave;
    }
}
