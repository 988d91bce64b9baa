/*
 * Builds OkHttp requests of several shapes (GET, form PUT/POST, URL-encoded, JSON, DELETE and
 * multipart uploads) and sends every one of them through doRequest on one shared client. Some
 * requests carry a "token" header and a "key" header. The key is produced by encrypting the stored
 * user id, token and the current time. doRequest parses each successful body into a Result, shows
 * a warning toast or an ExistDialog for certain codes, and delivers every callback on the main
 * thread. loginRequest stores the returned user in SharedPreferences, and the token-bearing
 * methods later read that data. Tags set on requests let cancelTag drop matching calls.
 */
package com.jallemex.Http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.jallemex.bean.Result;
import com.jallemex.bean.User;
import com.jallemex.common.CommonParam;
import com.jallemex.common.CommonRequestParam;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.util.ActivityManageUtil;
import com.jallemex.util.CommonUtils;
import com.jallemex.util.DeviceUniqueIDUtil;
import com.jallemex.view.ExistDialog;
import com.jallemex.view.music.widget.Toasty;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 封装好的Ok3网络请求类
 */
public class HttpManager {

  /**
   * Lazily created single instance; the constructor is private, so all access goes through
   * getInstance.
   */
  private static HttpManager httpmanager;
  /**
   * One client shared by all requests; connect and read timeouts are both 120000 ms (two minutes).
   * cancelTag scans this client's dispatcher.
   */
  private final OkHttpClient client;
  private final Gson gson;
  /**
   * Bound to the main looper so that posted callbacks can show toasts and dialogs.
   */
  private final Handler handler;

  /**
   * Used only by doHeaderTokenPost, whose body is URL-encoded by hand instead of through FormBody.
   */
  private static final MediaType FORM_CONTENT_TYPE =
      MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

  private HttpManager() {
    client = new OkHttpClient.Builder().connectTimeout(120000, TimeUnit.MILLISECONDS)
        .readTimeout(120000, TimeUnit.MILLISECONDS)
        .build();
    gson = new Gson();
    handler = new Handler(Looper.getMainLooper());
  }

  /**
   * The outer null check skips the lock once the instance exists. The inner check stops two
   * threads that both passed the outer check from building two instances.
   */
  public static HttpManager getInstance() {

    if (httpmanager == null) {
      synchronized (HttpManager.class) {
        if (httpmanager == null) {
          httpmanager = new HttpManager();
        }
      }
    }
    return httpmanager;
  }

  /**
   * 同一个tag可以取消同一类请求
   */
  public void cancelTag(Object tag) {
    // A call may be either queued or already running, so both lists are scanned. tag must be
    // non-null because equals is called on it. A cancelled call reaches onFailure, where the
    // isCanceled check silences it.
    for (Call call : client.dispatcher().queuedCalls()) {
      if (tag.equals(call.request().tag())) call.cancel();
    }
    for (Call call : client.dispatcher().runningCalls()) {
      if (tag.equals(call.request().tag())) call.cancel();
    }
  }

  /**
   * 真正处理网络请求/返回结果的
   */
  private void doRequest(final Request request, final TsHttpCallback callback,
      final Context context) {
    // Runs synchronously on the caller's thread before enqueue, unlike the other callbacks, which
    // are posted to the main thread.
    callback.onBeforeRequest(request);
    client.newCall(request).enqueue(new Callback() {
      @Override public void onFailure(final Call call, final IOException e) {

        // OkHttp calls onFailure on a background thread, hence the post. Cancelled calls get no
        // toast and no onFailure.
        handler.post(() -> {
          if (!call.isCanceled()) {
            Toasty.error(context, "网络连接异常", 5000).show();
            callback.onFailure(call, e);
          }
        });
      }

      @Override public void onResponse(Call call, final Response response) {

        // True only for HTTP status 200–299; any other status goes to onError with a fixed message
        // and the body is not read.
        if (response.isSuccessful()) {
          try {
            // Read on the background thread because string() blocks; the body can be consumed only
            // once.
            String jsonStr = response.body().string();

            //下面就是将返回的结果通过Gson解析成一个Result类
            final Result parsed = gson.fromJson(jsonStr, Result.class);

            handler.post(new Runnable() {
              @Override public void run() {
                if (parsed != null) {
                  // These five codes only show the server's message as a warning; onSuccess still
                  // follows. For example, a REQUEST_PARAM_ERROR code shows its msg and then passes
                  // the same Result to onSuccess.
                  switch (parsed.getCode()) {
                    case CommonParam.RESULT_DATA_ISNOTEXIT:
                    case CommonParam.RESULT_EXIST_STATUS:
                    case CommonParam.REQUEST_USER_NOTEXIST:
                    case CommonParam.REQUEST_TOKEN_NULL:
                    case CommonParam.REQUEST_PARAM_ERROR:
                      Toasty.warning(context, parsed.getMsg() + "").show();
                      break;
                    // Opens an ExistDialog on the activity returned by getPopActivity; any
                    // exception raised while getting that activity or posting is swallowed here.
                    case CommonParam.REQUEST_TOKEN_USER_NULL:
                      try {
                        final Activity taskTop = ActivityManageUtil.getInstance().getPopActivity();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                          @Override public void run() {
                            new ExistDialog(taskTop).show();
                          }
                        });
                      } catch (Exception exception) {
                      }
                      break;
                    // Same dialog as the case above, but an exception here is not caught.
                    case CommonParam.REQUEST_TOKEN_FAIL:
                      final Activity taskTop = ActivityManageUtil.getInstance().getPopActivity();
                      new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override public void run() {
                          ExistDialog dialog = new ExistDialog(taskTop);
                          dialog.show();
                        }
                      });
                      break;
                    default:
                      break;
                  }
                  // Called for every non-null parse, whatever the code, so callers must check
                  // getCode themselves, as loginRequest does.
                  callback.onSuccess(response, parsed);
                }
              }
            });
          } catch (IOException e) {
            e.printStackTrace();
            // A failure while reading the body is reported like a network failure, but without the
            // toast.
            handler.post(() -> {
              if (!call.isCanceled()) callback.onFailure(call, e);
            });
          }
        } else {
          // The body is never read on this path; onError receives the raw response.
          handler.post(() -> callback.onError(response, "服务器返回错误"));
        }
      }
    });
  }

  //登录接口
  /*********************接口访问******************************/
  public void loginRequest(final Context context, String userName, final String password, String tag) {

    // Sent as JSON through doPostraw, whose key header encrypts only a timestamp because no token
    // is stored yet.
    Map<String, Object> map = CommonRequestParam.loginParam(context, userName, password);
    getInstance().doPostraw(context, "https://www.reading-app.example/app/api/userlogin", map, tag, new TsHttpCallback() {
      @Override public void onBeforeRequest(Request request) {
      }

      @Override public void onSuccess(Response response, Result result) {

        if (result != null) {
          // Code 0 means success. getObj is turned back into JSON and parsed again to convert it
          // into a User.
          if (result.getCode() == 0) {
            Gson gson = CommonUtils.createGson();
            User user = gson.fromJson(gson.toJson(result.getObj()), User.class);
            if (user != null) {
              SharedPreferencesUtils.setParam(context, "visTranslate", user.getVisTranslate());
              // The whole user is also kept as JSON under a key equal to the user's id.
              SharedPreferencesUtils.setParam(context, user.getId(), new Gson().toJson(user));
              // userId and token saved here feed the token header and getEncryptString in later
              // requests.
              SharedPreferencesUtils.setParam(context, "userId", user.getId());
              SharedPreferencesUtils.setParam(context, "brandName", user.getSchool() + "");
              SharedPreferencesUtils.setParam(context, "token", user.getToken());
              SharedPreferencesUtils.setParam(context, "schoolid", user.getSchoolid() + "");
              SharedPreferencesUtils.setParam(context, "schoolcode", user.getSchoolcode() + "");
              SharedPreferencesUtils.setParam(context, "username", user.getUsername() + "");
              SharedPreferencesUtils.setParam(context, "password", password);
              SharedPreferencesUtils.setParam(context, "schoolCover", user.getSchoolCover() + "");
              SharedPreferencesUtils.setParam(context, "realname", user.getRealname() + "");
              // vip falls back to false when the server sends no value.
              if (user.getVipUser() != null) {
                SharedPreferencesUtils.setParam(context, "vip", user.getVipUser());
              } else {
                SharedPreferencesUtils.setParam(context, "vip", false);
              }
            }
          }
        }
      }

      // Errors and failures are ignored here; doRequest has already shown a toast for network
      // failures.
      @Override public void onError(Response response, String errorMsg) {
      }

      @Override public void onFailure(Call call, IOException e) {
      }
    });
  }

  /**
   * GET请求
   */
  public void doGet(Context context, String url, TsHttpCallback callback) {
    // Only GET sends an Authorization header, built from a device id; no tag is set.
    Request.Builder builder = new Request.Builder();
    Request request = builder.url(url)
        .header("Authorization", "Client-ID " + DeviceUniqueIDUtil.getPseudoUnique())
        .get()
        .build();
    doRequest(request, callback, context);
  }

  /**
   * PUT请求
   */
  public void doPut(Context context, String url, Map<String, Object> map, String tag,
      TsHttpCallback callback) {
    // Each value is turned into a string with + "", so a null value is sent as "null". A null map
    // gives an empty form.
    FormBody.Builder formBody = new FormBody.Builder();

    if (map != null) {
      Iterator<Entry<String, Object>> iterator = map.entrySet().iterator();
      while (iterator.hasNext()) {
        Entry<String, Object> entry = iterator.next();
        formBody.add(entry.getKey(), entry.getValue() + "");
      }
    }
    RequestBody body = formBody.build();
    Request request =
        new Request.Builder().url(url).header("version", "jallemex1.0.0").put(body).tag(tag).build();
    doRequest(request, callback, context);
  }

  /**
   * POST请求
   */
  public void doPost(Context context, String url, Map<String, Object> map, String tag,
      TsHttpCallback callback) {
    FormBody.Builder formBody = new FormBody.Builder();
    if (map != null) {
      Iterator<Entry<String, Object>> iterator = map.entrySet().iterator();
      while (iterator.hasNext()) {
        Entry<String, Object> entry = iterator.next();
        formBody.add(entry.getKey(), entry.getValue() + "");
      }
    }
    RequestBody body = formBody.build();
    // All form and JSON POSTs without a token send the same fixed "version" header.
    Request request =
        new Request.Builder().url(url).header("version", "jallemex1.0.0").post(body).tag(tag).build();
    doRequest(request, callback, context);
  }

  /**
   * POST请求 带token的
   */
  public void doHeaderTokenPost(Context context, String url, Map<String, Object> map, String tag,
      TsHttpCallback callback) {
    FormBody.Builder formBody = new FormBody.Builder();
    StringBuffer stringBuffer = new StringBuffer();
    if (map != null) {
      Iterator<Entry<String, Object>> iterator = map.entrySet().iterator();
      while (iterator.hasNext()) {
        Entry<String, Object> entry = iterator.next();
        formBody.add(entry.getKey(), entry.getValue() + "");
        // Each pair is URL-encoded and followed by "&". For example, {a=1, b="x y"} gives
        // "a=1&b=x+y&", with the trailing "&" kept and the order set by the map's iteration.
        stringBuffer.append(formEncode(entry.getKey()) + "=" + formEncode(entry.getValue() + "") + "&");
      }
    }
    // This hand-built string, sent with FORM_CONTENT_TYPE, is the only body that is posted.
    RequestBody ctbody = RequestBody.create(FORM_CONTENT_TYPE, stringBuffer.toString());

    // A fresh key is made per request because it embeds the current time.
    String encryptString = getEncryptString(context);

    // If the user is not logged in, the stored default "" is sent as the token.
    Request request = new Request.Builder().url(url)
        .header("token",
            (String) SharedPreferencesUtils.getParam(context, "token", ""))
        .header("key", encryptString)
        .post(ctbody)
        .tag(tag)
        .build();
    doRequest(request, callback, context);
  }

  /**
   * POST请求 Json
   */
  public void doPost(Context context, String url, String json, String tag, TsHttpCallback callback) {

    // json is sent unchanged, so the caller must pass valid JSON.
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

    Request request =
        new Request.Builder().url(url).header("version", "jallemex1.0.0").post(body).tag(tag).build();
    doRequest(request, callback, context);
  }

  /**
   * POST请求 Raw
   */
  public void doPostraw(final Context context, String url, Map<String, Object> map, String tag, TsHttpCallback callback) {

    // Gson serializes the map; a null map becomes the text "null".
    RequestBody ctbody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map).toString());

    // Uses the time-only key, and the token header holds the fixed version string instead of a
    // user token.
    String encryptString = getEncryptString2();

    Request request = new Request.Builder().url(url)
        .header("token", "jallemex1.0.0")
        .header("key", encryptString)
        .post(ctbody)
        .tag(tag)
        .build();

    doRequest(request, callback, context);
  }
  /**
   * POST请求 Raw
   */
  public void doPostrawToken(final Context context, String url, Map<String, Object> map, String tag, TsHttpCallback callback) {

    RequestBody ctbody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map).toString());

    // Same key and token headers as doHeaderTokenPost, but with a JSON body.
    String encryptString = getEncryptString(context);

    Request request = new Request.Builder().url(url)
        .header("token",
            (String) SharedPreferencesUtils.getParam(context, "token", ""))
        .header("key", encryptString)
        .post(ctbody)
        .tag(tag)
        .build();
    doRequest(request, callback, context);
  }


  /**
   * DELETE请求
   */
  public void doDelete(Context context, String url, String json, TsHttpCallback callback) {
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    // Carries no tag and no version or token headers, so cancelTag cannot single it out.
    Request request = new Request.Builder().url(url).delete(body).build();
    doRequest(request, callback, context);
  }

  //资源文件上传
  public void doFile(Context context, String url, Map<String, Object> map, String tag,
      List<File> resources, TsHttpCallback callback) {

    RequestBody requestBody;
    // FORM sets the multipart/form-data content type.
    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
    if (resources != null && resources.size() > 0) {
      for (File file : resources) {
        // 使用multipart/form-data 形式上传文件
          MediaType type = MediaType.parse(judgeType(file.getPath()));
          requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
          // Every file is sent as octet-stream under the same field name "resources", so the
          // server receives repeated parts.
          builder.addFormDataPart("resources", file.getName(), requestBody);
      }
    }

    if (map != null) {
      for (Map.Entry<String, Object> entry : map.entrySet()) {
        // String.valueOf turns null keys or values into "null".
        builder.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
      }
    }

    String encryptString = getEncryptString(context);
    Request request = new Request.Builder().header("token", (String) SharedPreferencesUtils.getParam(context, "token", ""))
        .header("key", encryptString)
            .url(url).post(builder.build()).tag(tag).build();

    doRequest(request, callback, context);
  }

  //用户头像单文件上传
  public void updateUserAvar(Context context, String url, Map<String, Object> map, String tag,
      File resources, TsHttpCallback callback) {

    RequestBody requestBody;
    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
    // File.length returns 0 for an empty or nonexistent file, so such files are skipped.
    if (resources != null && resources.length() > 0) {
        MediaType type = MediaType.parse(judgeType(resources.getPath()));
        requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), resources);
        builder.addFormDataPart("file", resources.getName(), requestBody);
    }

    if (map != null) {
      for (Map.Entry<String, Object> entry : map.entrySet()) {
        builder.addFormDataPart(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
      }
    } else {
      // When map is null, this empty text part keeps the body from having zero parts;
      // MultipartBody.Builder.build refuses to build an empty body.
      builder.addFormDataPart("file","");
    }
    String encryptString = getEncryptString(context);
    Request request = new Request.Builder().header("token", (String) SharedPreferencesUtils.getParam(context, "token", ""))
            .header("key", encryptString)
            .url(url).post(builder.build()).tag(tag).build();
    doRequest(request, callback, context);

  }

  /**
   * UTF-8 is always available on the platform, so the fallback of returning s unencoded is not
   * expected to run.
   */
  private static String formEncode(String s) {
    try {
      return URLEncoder.encode(s, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return s;
    }
  }

  //判断文件类型
  private String judgeType(String path) {
    // The content type is guessed from the file name's extension, falling back to
    // application/octet-stream.
    FileNameMap map = URLConnection.getFileNameMap();
    String type = map.getContentTypeFor(path);
    if (type == null) {
      type = "application/octet-stream";
    }
    return type;
  }

  private String getEncryptString(Context context) {

    StringBuilder stringEncrypt = new StringBuilder();

    // Plaintext has the form "userId=<id>&token=<token>&time=<millis>", for example
    // "userId=7&token=abc&time=123". Missing preferences give empty values.
    stringEncrypt.append("userId" + "=")
        .append(
            (String) SharedPreferencesUtils.getParam(context, "userId", ""))
        .append("&")
        .append("token" + "=")
        .append(
            (String) SharedPreferencesUtils.getParam(context, "token", ""))
        .append("&")
        .append("time" + "=")
        .append(System.currentTimeMillis() + "");

    String encryptString = "";
    try {
      // If encryption throws, the empty string is returned and sent as the key header.
      encryptString = CommonUtils.encrypt(stringEncrypt.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return encryptString;
  }

  /**
   * Same scheme as getEncryptString, but the plaintext is only "time=<millis>", so it needs no
   * stored user data.
   */
  private String getEncryptString2() {

    StringBuilder stringEncrypt = new StringBuilder();

    stringEncrypt.append("time" + "=")
            .append(System.currentTimeMillis() + "");

    String encryptString = "";
    try {
      encryptString = CommonUtils.encrypt(stringEncrypt.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return encryptString;
  }
}
