/*
 * Generic reply envelope with a code, two message fields, a success flag and data of type T.
 * Nothing here links code to success, so each caller chooses which one to check.
 */
package com.lorvato.xfsapp.net;

/**
 * 接口返回的统一结构：code为0表示成功，data为数据
 */
public class BaseResultEntity<T> {
    private int code;
    private String message;
    private String msg;
    private boolean success;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        // data is rendered through its own toString, so a log line shows the payload only as well
        // as T renders itself.
        return "BaseResultEntity{code=" + code + ", message=" + message + ", msg=" + msg + ", success=" + success
                + ", data=" + data + "}";
    }
}
