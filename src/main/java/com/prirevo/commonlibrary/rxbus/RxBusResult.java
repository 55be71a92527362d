package com.prirevo.commonlibrary.rxbus;

/**
 * RxBus 订阅回调：receives the object posted under the subscribed key.
 */
public interface RxBusResult {
    void onRxBusResult(Object result);
}
