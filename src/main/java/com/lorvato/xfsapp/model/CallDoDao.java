/*
 * Read-only call result with a numeric code, a message text and a success flag, kept as separate
 * fields that are not derived from each other.
 */
package com.lorvato.xfsapp.model;

/**
 * 建议处理接口的返回
 */
public class CallDoDao {
    private int code;
    private String message;
    private boolean success;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
