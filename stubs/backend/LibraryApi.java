/*
 * 替身后端：首页与书库——首页信息、每日推荐、签到与金币、我的作品、轮播图、系列/书/章节、搜索与筛选，
 * 以及“打开一章”共用的 teacher/previewPubRelease 与 checkedOssSecurity。
 * 资源地址都是 https://media-bucket.example/<OSS key>，文件在 stubs/backend/oss/<key>。
 * 自学作品在 selfReleases 表（userId、chapterId…），读过的书由它算出；收藏在 collectDetails 表（userId、chapterId、id）。
 */
package backend;

import backend.BackendServer.Api;
import backend.BackendServer.ApiError;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class LibraryApi {
  static final int SIGN_COINS = 5;

  static void register(Map<String, Api> apis) {
    apis.put("ican/selectHomeUser", LibraryApi::homeUser);
    apis.put("teacher/previewPubRelease", LibraryApi::previewRelease);
    apis.put("checkedOssSecurity", LibraryApi::ossSecurity);
    apis.put("signinlist", LibraryApi::signinList);
    apis.put("ican/signin", LibraryApi::signin);
    apis.put("student/getSelfComplate", LibraryApi::selfWorks);
    apis.put("ican/getIcanBanner", r -> {
      r.user();
      JsonObject banner = r.store.first("banners", "flag", r.need("flag"));
      if (banner == null) throw new ApiError(-5, "暂无轮播图");
      return banner;
    });
    apis.put("ican/visitor/queryLearnConfigByIcan", LibraryApi::seriesByOrigin);
    apis.put("student/v2/queryBooksBySeries", LibraryApi::booksBySeries);
    apis.put("student/v2/selectByPropertyId", LibraryApi::chaptersByBook);
    apis.put("student/selectBooksSearchDic", r -> {
      r.user();
      return r.store.table("searchDics");
    });
    apis.put("student/searchByDicOrName", LibraryApi::search);
  }

  static String now() {
    return format(new Date());
  }

  static String format(Date d) {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(d);
  }

  /** 用户读过（交过自学作品）的章节 */
  static Set<String> readChapters(Req r, JsonObject user) {
    String uid = Store.str(user, "id");
    return r.store.rows("selfReleases", o -> uid.equals(Store.str(o, "userId"))).stream()
        .map(o -> Store.str(o, "chapterId")).collect(Collectors.toCollection(LinkedHashSet::new));
  }

  /** 用户收藏这一章的记录 id，没收藏为 null */
  static String collectId(Req r, JsonObject user, String chapterId) {
    String uid = Store.str(user, "id");
    List<JsonObject> c = r.store.rows("collectDetails", o -> uid.equals(Store.str(o, "userId")) && chapterId.equals(Store.str(o, "chapterId")));
    return c.isEmpty() ? null : Store.str(c.get(0), "id");
  }

  static JsonObject chapter(Req r, String id) {
    JsonObject c = r.store.first("chapters", "id", id);
    if (c == null) throw new ApiError(-5, "绘本不存在");
    return c;
  }

  /** 列表里的一章：章节列表、搜索结果、“更多推荐”共用 */
  static JsonObject chapterItem(Req r, JsonObject user, JsonObject c, Set<String> read) {
    JsonObject o = new JsonObject();
    String id = Store.str(c, "id");
    o.addProperty("id", id);
    o.addProperty("name", Store.str(c, "name"));
    o.addProperty("cover", Store.str(c, "cover"));
    o.addProperty("resource", Store.str(c, "resource"));
    o.addProperty("typecode", Store.str(c, "typecode"));
    o.addProperty("typeId", Store.str(c, "typecode"));
    o.addProperty("gameFlag", c.get("gameFlag").getAsInt());
    o.addProperty("skilledTag", c.get("skilledTag").getAsInt());
    o.addProperty("readStatus", read.contains(id) ? 1 : 0);
    o.addProperty("collectId", collectId(r, user, id));
    return o;
  }

  /** 按 pageNo（从 0 起）、pageSize 分页；没给 pageSize 时全部返回 */
  static JsonArray page(List<JsonObject> rows, Req r) {
    int size = r.get("pageSize") == null ? Integer.MAX_VALUE : Integer.parseInt(r.need("pageSize"));
    int no = r.get("pageSize") == null ? 0 : Integer.parseInt(r.need("pageNo"));
    JsonArray out = new JsonArray();
    rows.stream().skip((long) size * no).limit(size).forEach(out::add);
    return out;
  }

  /** 首页：用户信息、有效期、已读本数、今日推荐（推荐书目里第一本还没读过的） */
  private static Object homeUser(Req r) {
    JsonObject user = r.user();
    Set<String> read = readChapters(r, user);
    boolean vip = user.get("vipUser").getAsBoolean();
    JsonObject school = r.store.first("schools", "id", Store.str(user, "schoolid"));
    JsonObject info = new JsonObject();
    info.addProperty("realname", Store.str(user, "realname"));
    info.addProperty("avar", Store.str(user, "avar"));
    info.addProperty("userAvar", Store.str(user, "avar"));
    info.addProperty("school", Store.str(user, "school"));
    info.addProperty("schoolcode", Store.str(user, "schoolcode"));
    info.addProperty("createDate", Store.str(user, "createDate"));
    info.addProperty("vipUser", vip);
    info.addProperty("vipDate", vip ? Store.str(user, "vipValidDate").substring(0, 10) : null);
    info.addProperty("schoolVipDate", school == null ? null : Store.str(school, "vipDate"));
    info.addProperty("cashStatus", user.has("cashStatus") && user.get("cashStatus").getAsBoolean());
    // 评测：学校打开了评测，且用户是会员
    info.addProperty("evaluate", school != null && school.has("evaluate") && school.get("evaluate").getAsBoolean());
    info.addProperty("userEvaluate", vip);
    info.addProperty("learnCount", read.size());
    info.addProperty("integralAmount", user.has("integralAmount") ? user.get("integralAmount").getAsInt() : 0);
    JsonObject home = new JsonObject();
    home.addProperty("isInvite", user.has("isInvite") ? user.get("isInvite").getAsInt() : 0);
    home.addProperty("complateCount", read.size());
    home.add("userSumInfo", info);
    List<JsonObject> recommend = r.store.rows("chapters", c -> c.get("recommend").getAsBoolean());
    JsonObject day = recommend.stream().filter(c -> !read.contains(Store.str(c, "id"))).findFirst().orElse(recommend.get(0));
    JsonObject d = new JsonObject();
    d.addProperty("chapterId", Store.str(day, "id"));
    d.addProperty("typeId", Store.str(day, "typecode"));
    d.addProperty("dayChaterName", Store.str(day, "name"));
    d.addProperty("dayChapterCover", Store.str(day, "cover"));
    d.addProperty("gameFlag", day.get("gameFlag").getAsInt());
    home.add("dayRecomend", d);
    return home;
  }

  /** 打开章节前取它的各页（contentIds 可以是逗号分开的多章），canEvaluation：这些章都能评测时为 1 */
  private static Object previewRelease(Req r) {
    r.user();
    if (!"student".equals(r.need("flag"))) throw new ApiError(-5, "参数错误");
    String typeId = r.need("typeId");
    JsonArray contents = new JsonArray();
    int canEvaluation = 1;
    for (String id : r.need("contentIds").split(",")) {
      JsonObject c = chapter(r, id.trim());
      if (!typeId.equals(Store.str(c, "typecode"))) throw new ApiError(-5, "绘本类型不符");
      c.getAsJsonArray("pages").forEach(contents::add);
      canEvaluation = Math.min(canEvaluation, c.get("canEvaluation").getAsInt());
    }
    JsonObject o = new JsonObject();
    o.add("contents", contents);
    o.addProperty("canEvaluation", canEvaluation);
    return o;
  }

  /** OSS 的临时凭证（STS），一小时有效；应用调用时不带 token */
  private static Object ossSecurity(Req r) {
    JsonObject o = new JsonObject();
    // The key id, secret and token are random strings made anew on each call, not credentials
    // issued by the OSS STS service, so OSS itself would not accept them for any request.
    o.addProperty("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 20));
    o.addProperty("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
    o.addProperty("securityToken", UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", ""));
    o.addProperty("expiration", format(new Date(System.currentTimeMillis() + 3600_000)));
    return o;
  }

  private static List<JsonObject> monthSignins(Req r, JsonObject user) {
    String uid = Store.str(user, "id");
    String month = now().substring(0, 7);
    return r.store.rows("signins", o -> uid.equals(Store.str(o, "userId")) && Store.str(o, "signTime").startsWith(month));
  }

  /** 本月的签到记录与服务器当前时间（毫秒） */
  private static Object signinList(Req r) {
    JsonObject user = r.user();
    JsonArray list = new JsonArray();
    monthSignins(r, user).forEach(list::add);
    JsonObject o = new JsonObject();
    o.addProperty("nowDate", System.currentTimeMillis());
    o.add("signinList", list);
    return o;
  }

  /** 签到：每天一次，送 5 金币 */
  private static Object signin(Req r) {
    JsonObject user = r.user();
    String today = now().substring(0, 10);
    if (monthSignins(r, user).stream().anyMatch(o -> Store.str(o, "signTime").startsWith(today))) {
      throw new ApiError(-5, "今天已经签到过了");
    }
    JsonObject s = new JsonObject();
    s.addProperty("userId", Store.str(user, "id"));
    s.addProperty("signTime", now());
    s.addProperty("coins", SIGN_COINS);
    r.store.table("signins").add(s);
    user.addProperty("integralAmount", (user.has("integralAmount") ? user.get("integralAmount").getAsInt() : 0) + SIGN_COINS);
    return null;
  }

  /** 我的作品：自学提交的作品，新的在前，分页 */
  private static Object selfWorks(Req r) {
    JsonObject user = r.user();
    String uid = Store.str(user, "id");
    List<JsonObject> works = r.store.rows("selfReleases", o -> uid.equals(Store.str(o, "userId")));
    works.sort((a, b) -> Store.str(b, "complate_release_time").compareTo(Store.str(a, "complate_release_time")));
    JsonObject o = new JsonObject();
    o.add("selfcomplateListMap", page(works, r));
    return o;
  }

  /** 自学作品的详情（flag=1，HomeworkApi 的 ican/taskCompateViewNew 转来）：作品本身、这是第几本、同系列的“更多推荐” */
  static Object workView(Req r) {
    JsonObject user = r.user();
    String uid = Store.str(user, "id");
    if (!"1".equals(r.need("flag"))) throw new ApiError(-5, "参数错误");
    JsonObject work = r.store.first("selfReleases", "id", r.need("taskStudentId"));
    if (work == null || !uid.equals(Store.str(work, "userId"))) return null;
    JsonObject c = chapter(r, Store.str(work, "chapterId"));
    String time = Store.str(work, "complate_release_time");
    Set<String> read = readChapters(r, user);
    JsonObject o = new JsonObject();
    o.addProperty("id", Store.str(work, "id"));
    o.addProperty("releaseId", Store.str(c, "id"));
    o.addProperty("releaseUserType", Store.str(work, "releaseUserType"));
    o.addProperty("taskTitle", Store.str(work, "taskTitle"));
    o.addProperty("cover", Store.str(work, "cover"));
    o.addProperty("resource", Store.str(work, "resource"));
    o.addProperty("status", work.get("status").getAsInt());
    o.addProperty("isevaluate", c.get("canEvaluation").getAsInt());
    o.addProperty("teacherScore", Store.str(work, "teacherScore"));
    o.addProperty("correctTeacherId", Store.str(work, "correctTeacherId"));
    o.addProperty("comCount", r.store.rows("selfReleases", w -> uid.equals(Store.str(w, "userId"))
        && Store.str(w, "complate_release_time").compareTo(time) <= 0).size());
    JsonArray more = new JsonArray();
    r.store.rows("chapters", x -> Store.str(x, "seriesId").equals(Store.str(c, "seriesId")) && !Store.str(x, "id").equals(Store.str(c, "id")))
        .forEach(x -> more.add(chapterItem(r, user, x, read)));
    o.add("moreLikeList", more);
    return o;
  }

  /** 书库某一类（原声绘本、动画视频…）的系列，每个系列带前几章 */
  private static Object seriesByOrigin(Req r) {
    r.user();
    String origin = r.need("originId");
    JsonArray out = new JsonArray();
    for (JsonObject s : r.store.rows("series", o -> origin.equals(Store.str(o, "originId")))) {
      JsonObject o = s.deepCopy();
      JsonArray list = new JsonArray();
      r.store.rows("chapters", c -> Store.str(s, "id").equals(Store.str(c, "seriesId"))).stream().limit(6).forEach(c -> {
        JsonObject i = new JsonObject();
        i.addProperty("id", Store.str(c, "id"));
        i.addProperty("name", Store.str(c, "name"));
        i.addProperty("cover", Store.str(c, "cover"));
        i.addProperty("resource", Store.str(c, "resource"));
        i.addProperty("typeCode", Store.str(c, "typecode"));
        list.add(i);
      });
      o.add("list", list);
      out.add(o);
    }
    return out;
  }

  private static Object booksBySeries(Req r) {
    r.user();
    String series = r.need("seriesId");
    if (r.store.first("series", "id", series) == null) throw new ApiError(-5, "系列不存在");
    return r.store.rows("books", b -> series.equals(Store.str(b, "seriesId")));
  }

  /** 一本书的章节，分页；带全书章数与已读章数 */
  private static Object chaptersByBook(Req r) {
    JsonObject user = r.user();
    String book = r.need("propertyId");
    if (r.store.first("books", "id", book) == null) throw new ApiError(-5, "绘本不存在");
    Set<String> read = readChapters(r, user);
    List<JsonObject> all = r.store.rows("chapters", c -> book.equals(Store.str(c, "bookId")));
    List<JsonObject> items = all.stream().map(c -> chapterItem(r, user, c, read)).collect(Collectors.toList());
    JsonObject o = new JsonObject();
    o.add("list", page(items, r));
    o.addProperty("allCount", all.size());
    o.addProperty("readCount", all.stream().filter(c -> read.contains(Store.str(c, "id"))).count());
    return o;
  }

  /** 按名字（包含，不分大小写）和/或字典项（级别、来源、主题、发音，各为 JSON 数组，空数组不限）搜章节 */
  private static Object search(Req r) {
    JsonObject user = r.user();
    String name = r.get("name") == null || "null".equals(r.get("name")) ? "" : r.get("name").trim().toLowerCase(Locale.ROOT);
    Map<String, Set<String>> filters = new LinkedHashMap<>();
    filters.put("levelId", ids(r, "levelIds"));
    filters.put("originId", ids(r, "originIds"));
    filters.put("themeId", ids(r, "themeIds"));
    filters.put("pronunciationId", ids(r, "pronunciationIds"));
    Predicate<JsonObject> match = c -> Store.str(c, "name").toLowerCase(Locale.ROOT).contains(name)
        && filters.entrySet().stream().allMatch(f -> f.getValue().isEmpty() || f.getValue().contains(Store.str(c, f.getKey())));
    Set<String> read = readChapters(r, user);
    List<JsonObject> items = new ArrayList<>();
    r.store.rows("chapters", match).forEach(c -> items.add(chapterItem(r, user, c, read)));
    return page(items, r);
  }

  private static Set<String> ids(Req r, String name) {
    Set<String> out = new LinkedHashSet<>();
    String v = r.get(name);
    if (v == null || "null".equals(v) || v.isEmpty()) return out;
    for (JsonElement e : JsonParser.parseString(v).getAsJsonArray()) out.add(e.getAsString());
    return out;
  }
}
