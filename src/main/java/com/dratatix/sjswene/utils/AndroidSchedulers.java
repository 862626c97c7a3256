/*
 * Gives RxJava 1 a scheduler bound to the main looper, so work observed on it runs on the UI
 * thread.
 */
package com.dratatix.sjswene.utils;

import android.os.Looper;

import rx.Scheduler;

/**
 * 主线程调度器（RxJava 1）
 */
public class AndroidSchedulers {

    public static Scheduler mainThread() {
        return rx.android.schedulers.AndroidSchedulers.from(Looper.getMainLooper());
    }
}
