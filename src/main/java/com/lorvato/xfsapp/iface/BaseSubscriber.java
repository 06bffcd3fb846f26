/*
 * Reactive Streams Subscriber with empty subscribe, next and complete callbacks for subclasses to
 * override; onError only logs the throwable's message followed by its string form.
 */
package com.lorvato.xfsapp.iface;

import com.lorvato.xfsapp.utils.LogUtil;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class BaseSubscriber<T> implements Subscriber<T> {
    @Override
    public void onSubscribe(Subscription s) {

    }

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable t) {
        LogUtil.i("error ====>"+t.getMessage()+t.toString());

    }

    @Override
    public void onComplete() {

    }
}
