/*
 * Immutable carrier of a single action string, fixed at construction.
 */
package com.jallemex.view.music.model;

/**
 * RxBus 上传递的播放事件，msg 为播放器广播的 action
 */
public class MusicEvent {

    private final String msg;

    public MusicEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
