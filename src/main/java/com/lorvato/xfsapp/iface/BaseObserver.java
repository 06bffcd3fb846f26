/*
 * RxJava Observer whose subscribe, next and complete callbacks do nothing, so subclasses override
 * only those they need; errors are only logged and are not rethrown.
 */
package com.lorvato.xfsapp.iface;

import com.lorvato.xfsapp.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable e) {
        LogUtil.i("error ====>"+e.getMessage()+e.toString());

    }

    @Override
    public void onComplete() {

    }
}
