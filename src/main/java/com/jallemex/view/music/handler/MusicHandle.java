/*
 * Binds to the main looper, so the callback always runs on the UI thread.
 */
package com.jallemex.view.music.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler，消息交给传入的 Callback 处理
 */
public class MusicHandle extends Handler {

    public MusicHandle(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }
}
