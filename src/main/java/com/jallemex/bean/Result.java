/*
 * Common envelope for API replies: a status code, a message and a payload of unknown type that
 * callers cast or re-map themselves.
 */
package com.jallemex.bean;

/**
 * 接口返回结果
 */
public class Result {
    private int code;//0 成功
    private String msg;
    private Object obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getObj() {
        return obj;
    }
}
