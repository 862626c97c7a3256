/*
 * Turns an RxJava Subscriber into two hooks: each item goes to _onNext, and an error is printed
 * and then passed to _onError as its message, which may be null.
 */
package com.dratatix.sjswene.utils;

import rx.Subscriber;

public abstract class HttpResultSubscriber<T> extends Subscriber<T> {

    public abstract void _onNext(T data);

    public abstract void _onError(String msg);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        _onError(e.getMessage());
    }

    @Override
    public void onNext(T data) {
        _onNext(data);
    }
}
