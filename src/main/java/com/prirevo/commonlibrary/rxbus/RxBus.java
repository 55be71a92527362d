package com.prirevo.commonlibrary.rxbus;

import java.util.HashMap;
import java.util.Map;

import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线（RxJava 1），按 key 订阅
 * post(key, o) reaches the subscriber of that key. Each key holds one subscription: subscribing
 * again under a key (screens do so in every onResume) replaces the earlier one, and
 * removeObserverable(key) ends it.
 */
public class RxBus {

    private static RxBus instance = new RxBus();

    private final Subject<Object[], Object[]> bus = new SerializedSubject<>(PublishSubject.<Object[]>create());

    private final Map<String, Subscription> subscriptions = new HashMap<>();

    public static RxBus getInstance() {
        return instance;
    }

    public void post(String key, Object o) {
        bus.onNext(new Object[]{key, o});
    }

    /**
     * The callback runs on the main thread.
     */
    public void toObserverableOnMainThread(String key, RxBusResult result) {
        subscribe(key, result, AndroidSchedulers.mainThread());
    }

    /**
     * The callback runs on a new background thread (one without a Looper).
     */
    public void toObserverableChildThread(String key, RxBusResult result) {
        subscribe(key, result, Schedulers.newThread());
    }

    public void removeObserverable(String key) {
        Subscription old;
        synchronized (subscriptions) {
            old = subscriptions.remove(key);
        }
        if (old != null) {
            old.unsubscribe();
        }
    }

    private void subscribe(final String key, final RxBusResult result, Scheduler scheduler) {
        Subscription subscription = bus
                .filter(new Func1<Object[], Boolean>() {
                    @Override
                    public Boolean call(Object[] event) {
                        return key.equals(event[0]);
                    }
                })
                .observeOn(scheduler)
                .subscribe(new Action1<Object[]>() {
                    @Override
                    public void call(Object[] event) {
                        result.onRxBusResult(event[1]);
                    }
                });
        Subscription old;
        synchronized (subscriptions) {
            old = subscriptions.put(key, subscription);
        }
        if (old != null) {
            old.unsubscribe();
        }
    }
}
