/*
 * 替身：应用的后端（各占位主机名下的 https://…/app/api/<path>）与阿里云 OSS（bucket superbenbook）。
 * 二者在这里都拿不到；这是在本机 127.0.0.1:443 上的一个小 HTTPS 服务，按请求路径把接口交给各 *Api 类，
 * 按 Host 把 OSS 的 GET /<key> 交给 stubs/backend/oss/ 下的文件。状态在 Store 里，从 seed/ 载入。
 * JVM 设置（hosts 文件、信任库）由 .ci/backend.sh 在构建时生成，见 README。
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
  public static final String OSS_HOST = "superbenbook.oss-cn-shenzhen.aliyuncs.com";
  /** bucket 的公开访问域名：应用里的资源地址（封面、流播的视频）都在它下面 */
  public static final String MEDIA_HOST = "media-bucket.example";
  static final String DIR = System.getProperty("backend.dir", "stubs/backend");

  /** 一个接口：返回 Result 的 obj（code 0），出错抛 ApiError */
  public interface Api {
    Object handle(Req req);
  }

  /** 业务错误：code 与 msg 原样回给应用 */
  public static class ApiError extends RuntimeException {
    final int code;

    public ApiError(int code, String msg) {
      super(msg);
      this.code = code;
    }
  }

  /** 一次请求：参数（表单、JSON 或 multipart 字段）、上传的文件、按 token 找到的用户 */
  public static class Req {
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final String token;
    public final Store store;

    Req(String token, Store store) {
      this.token = token;
      this.store = store;
    }

    public String get(String name) {
      return params.get(name);
    }

    /** 必填参数，缺了按应用处理的 -4 回 */
    public String need(String name) {
      String v = params.get(name);
      if (v == null || v.trim().isEmpty() || "null".equals(v)) throw new ApiError(-4, "缺少参数 " + name);
      return v.trim();
    }

    /** 当前登录用户；token 无效时回 -3，应用弹出重新登录 */
    public JsonObject user() {
      JsonObject u = store.userByToken(token);
      if (u == null) throw new ApiError(-3, "登录已失效，请重新登录");
      return u;
    }
  }

  public final Store store;
  private final Map<String, Api> apis = new HashMap<>();
  private HttpsServer server;

  public BackendServer() throws IOException {
    store = new Store(new File(DIR, "seed"));
    AccountApi.register(apis);
    StudyApi.register(apis);
    MemberApi.register(apis);
    LibraryApi.register(apis);
    MyApi.register(apis);
    MusicApi.register(apis);
    CollectApi.register(apis);
    GameApi.register(apis);
    HomeworkApi.register(apis);
    SubmitApi.register(apis);
  }

  /** 只给测试自己调用：让这个用户成为已付费会员 */
  public void makeVip(String username) {
    store.user(username).addProperty("vipUser", true);
    store.user(username).addProperty("vipValidDate", LibraryApi.format(new java.util.Date(System.currentTimeMillis() + 365L * 86400_000)));
  }

  /** 只给测试自己调用：这个用户最近一笔会员卡订单付款成功（如同微信支付的通知） */
  public void payOrder(String username) {
    List<JsonObject> orders = MemberApi.orders(store, username);
    MemberApi.paid(store, orders.get(orders.size() - 1));
  }

  public BackendServer start() throws Exception {
    KeyStore ks = KeyStore.getInstance("PKCS12");
    char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
    try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend.p12"))) {
      ks.load(in, pass);
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
    kmf.init(ks, pass);
    // Robolectric 把 Conscrypt 放在最前，SunJSSE 的服务端握手会失败，所以服务端也用 Conscrypt
    SSLContext ssl = SSLContext.getInstance("TLS", "Conscrypt");
    ssl.init(kmf.getKeyManagers(), null, null);
    server = HttpsServer.create(new InetSocketAddress(System.getProperty("backend.ip", "127.0.0.1"), 443), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(ssl));
    server.setExecutor(Executors.newFixedThreadPool(4));
    server.createContext("/", this::serve);
    server.start();
    return this;
  }

  public void stop() {
    if (server != null) server.stop(0);
  }

  private void serve(HttpExchange ex) throws IOException {
    try {
      String host = ex.getRequestHeaders().getFirst("Host");
      String path = ex.getRequestURI().getPath();
      if (host != null && (host.startsWith(OSS_HOST) || host.startsWith(MEDIA_HOST))) {
        oss(ex, path.substring(1));
      } else if (path.contains("/app/api/")) {
        api(ex, path.substring(path.indexOf("/app/api/") + 9));
      } else {
        reply(ex, 404, "text/plain", "not found".getBytes());
      }
    } catch (Exception e) {
      e.printStackTrace();
      reply(ex, 500, "text/plain", String.valueOf(e).getBytes());
    } finally {
      ex.close();
    }
  }

  /**
   * Every request method gets the same answer here, and every object comes back as
   * application/octet-stream, whether it was uploaded or read from a file. OSS instead treats PUT
   * as an upload and returns the Content-Type stored with each object.
   */
  private void oss(HttpExchange ex, String key) throws IOException {
    File f = new File(DIR, "oss/" + key);
    byte[] uploaded;
    synchronized (store) {
      uploaded = store.objects.get(key);
    }
    if (uploaded != null) {
      reply(ex, 200, "application/octet-stream", uploaded);
    } else if (f.isFile()) {
      reply(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
    } else {
      // This 404 body carries only Code, Message and Key. A real OSS error response also includes
      // RequestId and HostId elements.
      reply(ex, 404, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code>"
          + "<Message>The specified key does not exist.</Message><Key>" + key + "</Key></Error>").getBytes());
    }
  }

  private void api(HttpExchange ex, String path) throws IOException {
    Req req = new Req(ex.getRequestHeaders().getFirst("token"), store);
    parseBody(ex, req);
    Map<String, Object> result = new LinkedHashMap<>();
    Api api = apis.get(path);
    if (api == null) {
      reply(ex, 404, "text/plain", ("no api " + path).getBytes());
      return;
    }
    try {
      Object obj;
      synchronized (store) {
        obj = api.handle(req);
      }
      result.put("code", 0);
      result.put("msg", "成功");
      result.put("obj", obj);
    } catch (ApiError e) {
      result.put("code", e.code);
      result.put("msg", e.getMessage());
    }
    reply(ex, 200, "application/json; charset=utf-8", new Gson().toJson(result).getBytes(StandardCharsets.UTF_8));
  }

  private static void parseBody(HttpExchange ex, Req req) throws IOException {
    String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
    byte[] body = ex.getRequestBody().readAllBytes();
    String query = ex.getRequestURI().getRawQuery();
    if (query != null) form(query, req.params);
    if (type.startsWith("application/json")) {
      JsonObject o = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
      o.entrySet().forEach(e -> req.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString()
          : e.getValue().isJsonNull() ? null : e.getValue().toString()));
    } else if (type.startsWith("multipart/")) {
      multipart(body, type.substring(type.indexOf("boundary=") + 9), req);
    } else {
      form(new String(body, StandardCharsets.UTF_8), req.params);
    }
  }

  private static void form(String s, Map<String, String> out) {
    for (String pair : s.split("&")) {
      if (pair.isEmpty()) continue;
      int i = pair.indexOf('=');
      String k = i < 0 ? pair : pair.substring(0, i);
      String v = i < 0 ? "" : pair.substring(i + 1);
      out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
    }
  }

  private static void multipart(byte[] body, String boundary, Req req) {
    String text = new String(body, StandardCharsets.ISO_8859_1);
    for (String part : text.split("--" + boundary)) {
      int head = part.indexOf("\r\n\r\n");
      if (head < 0) continue;
      String headers = part.substring(0, head);
      String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
      String name = attr(headers, "name");
      String file = attr(headers, "filename");
      byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
      if (file != null) req.files.put(file, bytes);
      else if (name != null) req.params.put(name, new String(bytes, StandardCharsets.UTF_8));
    }
  }

  private static String attr(String headers, String name) {
    int i = headers.indexOf(" " + name + "=\"");
    if (i < 0) i = headers.indexOf(";" + name + "=\"");
    if (i < 0) return null;
    int start = i + name.length() + 3;
    return headers.substring(start, headers.indexOf('"', start));
  }

  private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(body);
    }
  }
}
