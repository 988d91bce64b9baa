/*
 * Callback pair reporting whether a media job finished or failed.
 */
package com.jallemex.seven.dao;

/**
 * 通用的完成通知（音视频转码、拼接、合成）
 */
public interface NoticationCommonListener {

    void onComplateSuccess();

    void onComplateError();
}
