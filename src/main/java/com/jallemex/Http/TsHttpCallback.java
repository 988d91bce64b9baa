/*
 * Callback contract for HttpManager requests: onBeforeRequest runs on the caller's thread, and the
 * other methods run on the main thread.
 */
package com.jallemex.Http;

import com.jallemex.bean.Result;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求回调接口
 */
public interface TsHttpCallback {

  void onBeforeRequest(Request request);

  void onFailure(Call call, IOException e);

  void onSuccess(Response response, Result result);

  void onError(Response response, String errorMsg);
}
