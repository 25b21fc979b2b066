/*
 * Provides a process-wide publish/subscribe channel: post pushes an event into one subject, and
 * register turns each annotated method of an object into an Rx subscription filtered by that
 * method's parameter type. One object's subscriptions are held together in a CompositeDisposable
 * keyed by the object, so unregister ends them all at once. Events posted before a method is
 * registered are not replayed, because the subject is a PublishSubject.
 */
package com.lanvitor.android.sdk.media.rx;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * An event bus on an Rx subject: a registered object's {@link Subscribe} methods receive each
 * posted event that is an instance of their one parameter's type, until it is unregistered.
 */
public final class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    /**
     * Serialized so posts from several threads reach subscribers one at a time.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Object, CompositeDisposable> subscribers = new ConcurrentHashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public boolean isRegistered(Object subscriber) {
        return subscribers.containsKey(subscriber);
    }

    public void register(final Object subscriber) {
        // Registering twice does nothing, so one object never gets duplicate deliveries.
        if (isRegistered(subscriber)) {
            return;
        }
        CompositeDisposable disposables = new CompositeDisposable();
        // Only methods declared on the object's own class are scanned, not inherited ones.
        for (final Method method : subscriber.getClass().getDeclaredMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe == null || method.getParameterTypes().length != 1) {
                continue;
            }
            method.setAccessible(true);
            // ofType also passes subclasses of the parameter type, so a method taking Object
            // receives every event.
            Observable<?> events = bus.ofType(method.getParameterTypes()[0]);
            if (subscribe.threadMode() == ThreadMode.MAIN) {
                events = events.observeOn(AndroidSchedulers.mainThread());
            }
            disposables.add(events.subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object event) throws Exception {
                    try {
                        method.invoke(subscriber, event);
                    } catch (InvocationTargetException e) {
                        // The method's own exception is rethrown without the reflection wrapper;
                        // Rx then treats it as an error, which ends that method's subscription.
                        throw new RuntimeException(e.getCause());
                    }
                }
            }));
        }
        subscribers.put(subscriber, disposables);
    }

    public void unregister(Object subscriber) {
        CompositeDisposable disposables = subscribers.remove(subscriber);
        if (disposables != null) {
            disposables.dispose();
        }
    }

    public void post(Object event) {
        bus.onNext(event);
    }
}
