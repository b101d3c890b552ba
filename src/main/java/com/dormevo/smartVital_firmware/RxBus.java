/*
 * Process-wide event bus. post pushes any object into one shared, serialized PublishSubject, and
 * toObservable filters that stream by class. Subscribers therefore see only events posted after
 * they subscribe.
 */
package com.dormevo.smartVital_firmware;

import io.reactivex.Observable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {

    public static RxBus ourInstance = new RxBus();
    public final FlowableProcessor<Object> mBus = PublishProcessor.create().toSerialized();
    public final Subject bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        return ourInstance;
    }


    public void post(Object o) {
        bus.onNext(o);
    }

    public Observable toObservable(Class<?> eventType) {
        return bus.ofType(eventType);
    }

}
