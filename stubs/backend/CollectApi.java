/*
 * 替身后端：收藏——收藏夹（collectThemes 表：id、userId、name、type）与收藏夹里的绘本
 * （collectDetails 表：id、userId、themeId、chapterId、typeId、createDate）。
 * 每个用户有一个不能改名、不能删除的“默认收藏”（没有时第一次查收藏夹就建好）；一章绘本一个用户只收藏一次。
 * 收藏记录的 id 是 32 位的串（BooksVideomainActivity 以长度 > 30 认作已收藏）。
 */
package backend;

import backend.BackendServer.Api;
import backend.BackendServer.ApiError;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;

class CollectApi {
  static final String DEFAULT = "默认收藏";

  static void register(Map<String, Api> apis) {
    apis.put("collect/selectCollectTheme", r -> themeList(r, r.need("type")));
    // 我的收藏页不带 type：绘本收藏夹
    apis.put("ican/selectCollectList", r -> themeList(r, r.get("type") == null ? "1" : r.need("type")));
    apis.put("collect/addCollectTheme", CollectApi::addTheme);
    apis.put("collect/editCollectTheme", CollectApi::editTheme);
    apis.put("collect/delCollectTheme", CollectApi::delTheme);
    apis.put("collect/addCollectInfo", CollectApi::addDetail);
    apis.put("collect/collectDetailList", CollectApi::detailList);
    apis.put("collect/delCollectDetail", CollectApi::delDetail);
  }

  /** 用户某类的收藏夹，默认收藏在前 */
  static List<JsonObject> themes(Req r, JsonObject user, String type) {
    String uid = Store.str(user, "id");
    List<JsonObject> list = r.store.rows("collectThemes", o -> uid.equals(Store.str(o, "userId")) && type.equals(Store.str(o, "type")));
    if (list.stream().noneMatch(o -> DEFAULT.equals(Store.str(o, "name")))) {
      JsonObject t = new JsonObject();
      t.addProperty("userId", uid);
      t.addProperty("name", DEFAULT);
      t.addProperty("type", type);
      list.add(0, r.store.insert("collectThemes", t));
    }
    list.sort((a, b) -> Boolean.compare(!DEFAULT.equals(Store.str(a, "name")), !DEFAULT.equals(Store.str(b, "name"))));
    return list;
  }

  private static List<JsonObject> details(Req r, String themeId) {
    return r.store.rows("collectDetails", o -> themeId.equals(Store.str(o, "themeId")));
  }

  /** 收藏夹：名字、本数、封面（最近收进来的那本） */
  private static Object themeList(Req r, String type) {
    JsonObject user = r.user();
    JsonArray out = new JsonArray();
    for (JsonObject t : themes(r, user, type)) {
      List<JsonObject> books = details(r, Store.str(t, "id"));
      JsonObject o = new JsonObject();
      o.addProperty("id", Store.str(t, "id"));
      o.addProperty("name", Store.str(t, "name"));
      o.addProperty("collectCount", books.size());
      o.addProperty("img", books.isEmpty() ? null : Store.str(LibraryApi.chapter(r, Store.str(books.get(books.size() - 1), "chapterId")), "cover"));
      out.add(o);
    }
    return out;
  }

  /** 用户自己的收藏夹，别人的或不存在的都算不存在 */
  private static JsonObject ownTheme(Req r, JsonObject user) {
    JsonObject t = r.store.first("collectThemes", "id", r.need("themeId"));
    if (t == null || !Store.str(user, "id").equals(Store.str(t, "userId"))) throw new ApiError(-5, "收藏夹不存在");
    return t;
  }

  private static void checkName(Req r, JsonObject user, String type, String name, String self) {
    if (themes(r, user, type).stream().anyMatch(t -> name.equals(Store.str(t, "name")) && !Store.str(t, "id").equals(self))) {
      throw new ApiError(-5, "收藏夹“" + name + "”已存在");
    }
  }

  /** 新建收藏夹：名字在同类里不能重复 */
  private static Object addTheme(Req r) {
    JsonObject user = r.user();
    String name = r.need("name");
    String type = r.need("type");
    checkName(r, user, type, name, null);
    JsonObject t = new JsonObject();
    t.addProperty("userId", Store.str(user, "id"));
    t.addProperty("name", name);
    t.addProperty("type", type);
    return Store.str(r.store.insert("collectThemes", t), "id");
  }

  /** 改名：默认收藏不能改 */
  private static Object editTheme(Req r) {
    JsonObject user = r.user();
    JsonObject t = ownTheme(r, user);
    String name = r.need("name");
    if (DEFAULT.equals(Store.str(t, "name"))) throw new ApiError(-5, "默认收藏不能修改");
    checkName(r, user, Store.str(t, "type"), name, Store.str(t, "id"));
    t.addProperty("name", name);
    return null;
  }

  /** 删除收藏夹连同里面的收藏：默认收藏不能删 */
  private static Object delTheme(Req r) {
    JsonObject t = ownTheme(r, r.user());
    if (DEFAULT.equals(Store.str(t, "name"))) throw new ApiError(-5, "默认收藏不能删除");
    String id = Store.str(t, "id");
    r.store.delete("collectDetails", o -> id.equals(Store.str(o, "themeId")));
    r.store.delete("collectThemes", o -> o == t);
    return null;
  }

  /** 把一章收进收藏夹，回收藏记录的 id */
  private static Object addDetail(Req r) {
    JsonObject user = r.user();
    JsonObject t = ownTheme(r, user);
    JsonObject c = LibraryApi.chapter(r, r.need("chapterId"));
    String typeId = r.need("typeId");
    if (!typeId.equals(Store.str(c, "typecode"))) throw new ApiError(-5, "绘本类型不符");
    if (LibraryApi.collectId(r, user, Store.str(c, "id")) != null) throw new ApiError(-5, "该绘本已收藏");
    JsonObject d = new JsonObject();
    d.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
    d.addProperty("userId", Store.str(user, "id"));
    d.addProperty("themeId", Store.str(t, "id"));
    d.addProperty("chapterId", Store.str(c, "id"));
    d.addProperty("typeId", typeId);
    d.addProperty("createDate", LibraryApi.now());
    r.store.table("collectDetails").add(d);
    return Store.str(d, "id");
  }

  /** 收藏夹里的绘本，按收藏先后 */
  private static Object detailList(Req r) {
    JsonObject t = ownTheme(r, r.user());
    r.need("type");
    JsonArray out = new JsonArray();
    for (JsonObject d : details(r, Store.str(t, "id"))) {
      JsonObject c = LibraryApi.chapter(r, Store.str(d, "chapterId"));
      JsonObject o = new JsonObject();
      o.addProperty("id", Store.str(c, "id"));
      o.addProperty("name", Store.str(c, "name"));
      o.addProperty("cover", Store.str(c, "cover"));
      o.addProperty("typeId", Store.str(c, "typecode"));
      o.addProperty("gameFlag", c.get("gameFlag").getAsInt());
      o.addProperty("collectId", Store.str(d, "id"));
      out.add(o);
    }
    return out;
  }

  /** 取消收藏：只能删自己的 */
  private static Object delDetail(Req r) {
    JsonObject user = r.user();
    String id = r.need("collectId");
    if (!r.store.delete("collectDetails", o -> id.equals(Store.str(o, "id")) && Store.str(user, "id").equals(Store.str(o, "userId")))) {
      throw new ApiError(-5, "收藏不存在");
    }
    return null;
  }
}
