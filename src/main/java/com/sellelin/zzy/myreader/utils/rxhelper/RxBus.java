/*
 * A process-wide event bus. One serialized PublishSubject receives every posted event, and each
 * subscriber asks for a stream filtered to one class. Subscribers get only events posted after
 * they subscribe.
 */
package com.sellelin.zzy.myreader.utils.rxhelper;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * An event bus: what is posted reaches every subscriber of its type.
 */
public class RxBus {
    /**
     * volatile makes the double-checked lazy creation below publish a fully built instance to
     * other threads.
     */
    private static volatile RxBus sInstance;
    /**
     * toSerialized lets post be called from several threads at once without breaking the subject's
     * rules on onNext calls.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        // ofType passes instances of the class and its subclasses, already cast to it.
        return bus.ofType(type);
    }
}
