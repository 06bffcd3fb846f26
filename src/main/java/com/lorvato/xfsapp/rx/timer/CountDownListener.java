/*
 * Callback pair for a countdown in seconds: one call per remaining-seconds tick, then a completion
 * call.
 */
package com.lorvato.xfsapp.rx.timer;

/**
 * 倒计时回调
 */
public interface CountDownListener {
    /**
     * 每秒回调一次剩余秒数
     */
    void success(int second);

    void onCompleted();
}
