/*
 * Delivers posted objects to subscribers by type through one shared bus: getInstance lazily builds
 * the single instance, post feeds its subject, and toObserverable returns a filtered Flowable over
 * that same subject.
 */
package com.lorvato.xfsapp.rx.bus;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线：post的对象发给按类型订阅的一方；事件不等订阅方请求即送达
 */
public class RxBus {
    private static volatile RxBus instance;
    /**
     * Serialized so post may run on several threads at once; a PublishSubject stores nothing, so a
     * subscriber only gets events posted after it subscribes.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Flowable<T> toObserverable(Class<T> eventType) {
        return bus.ofType(eventType).toFlowable(BackpressureStrategy.MISSING);
    }
}
