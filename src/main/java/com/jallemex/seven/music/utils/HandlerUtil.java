/*
 * Keeps one process-wide Handler created lazily from the first Context passed in; later calls
 * return that instance and ignore their argument. The Context is held only weakly.
 */
package com.jallemex.seven.music.utils;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class HandlerUtil extends Handler {

    private static HandlerUtil instance = null;

    WeakReference<Context> mActivityReference;

    public static HandlerUtil getInstance(Context activity) {
        if (instance == null) {
            instance = new HandlerUtil(activity);
        }
        return instance;
    }

    HandlerUtil(Context activity) {
        // 弱引用,防止内存泄露
        mActivityReference = new WeakReference<>(activity);
    }
}
