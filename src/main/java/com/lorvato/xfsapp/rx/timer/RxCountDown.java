/*
 * Runs one countdown per instance, ticking each second on the main thread and tied to the
 * activity's lifetime; countDown first cancels any earlier run through finish.
 */
package com.lorvato.xfsapp.rx.timer;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 秒级倒计时，界面销毁时自动停止
 */
public class RxCountDown {
    private Disposable disposable;

    public void countDown(RxAppCompatActivity activity, int seconds, CountDownListener listener) {
        finish();
        // intervalRange emits 1..seconds, the first after one second, so seconds=3 calls success
        // with 2, 1, 0 and then onCompleted. Errors are ignored, and the DESTROY binding ends the
        // stream by completing it, which also calls onCompleted.
        disposable = Observable.intervalRange(1, seconds, 1, 1, TimeUnit.SECONDS)
                .map(passed -> (int) (seconds - passed))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.<Integer>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(listener::success, e -> { }, listener::onCompleted);
    }

    public void finish() {
        if (disposable != null && !disposable.isDisposed()) {
            // Disposing stops the ticks without calling onCompleted.
            disposable.dispose();
        }
    }
}
