/*
 * 替身后端的状态：seed/*.json 里每个键是一张表（JSON 数组），载入后在内存里增删改。
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Store {
  private final Map<String, JsonArray> tables = new HashMap<>();
  /** 上传到 bucket 的对象（交上来的录音、视频）：key → 内容，OSS 的 GET /<key> 先找这里 */
  public final Map<String, byte[]> objects = new HashMap<>();
  private int nextId = 1000;

  Store(File seedDir) throws IOException {
    File[] files = seedDir.listFiles((d, n) -> n.endsWith(".json"));
    if (files == null) throw new IOException("no seed in " + seedDir);
    // 按文件名载入：各 seed 文件合并进同一张表时行的顺序固定
    Arrays.sort(files);
    for (File f : files) {
      JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
      for (Map.Entry<String, JsonElement> e : o.entrySet()) table(e.getKey()).addAll(e.getValue().getAsJsonArray());
    }
  }

  public JsonArray table(String name) {
    return tables.computeIfAbsent(name, k -> new JsonArray());
  }

  public List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonElement e : table(table)) if (filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
    return out;
  }

  public JsonObject first(String table, String field, String value) {
    List<JsonObject> r = rows(table, o -> o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value));
    return r.isEmpty() ? null : r.get(0);
  }

  /** 加一行，给它一个新 id */
  public JsonObject insert(String table, JsonObject row) {
    row.addProperty("id", String.valueOf(nextId++));
    table(table).add(row);
    return row;
  }

  public boolean delete(String table, Predicate<JsonObject> filter) {
    return table(table).asList().removeIf(e -> filter.test(e.getAsJsonObject()));
  }

  public JsonObject user(String username) {
    return first("users", "username", username);
  }

  public JsonObject userByToken(String token) {
    return token == null || token.isEmpty() ? null : first("users", "token", token);
  }

  /** 登录成功发一个新 token，旧的失效 */
  public String newToken(JsonObject user) {
    String token = UUID.randomUUID().toString().replace("-", "");
    user.addProperty("token", token);
    return token;
  }

  public static String str(JsonObject o, String field) {
    return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
  }
}
