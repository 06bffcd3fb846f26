/*
 * Generic reply wrapper holding a Respond with status and msg, plus objects of type T. T is fixed
 * by the declared type where the reply is parsed, e.g. ResponseResult<List<MenuBean>>.
 */
package com.lorvato.xfsapp.model;

/**
 * 报表接口返回的结构：respond.status为1表示成功，objects为数据
 */
public class ResponseResult<T> {
    private Respond respond;
    private T objects;

    public Respond getRespond() {
        return respond;
    }

    public T getObjects() {
        return objects;
    }

    public static class Respond {
        private int status;
        private String msg;

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }
}
