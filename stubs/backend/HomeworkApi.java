/*
 * 替身后端：老师布置的作业——待完成与已完成列表、作业内容、“观看完毕提交”、作业详情/回放/批改（ican/taskCompateViewNew，
 * 自学作品也走这个接口）。
 * taskReleases 表是老师的发布（chapterId、releaseUserType、要求、语音要求、截止时间；homeworkIds 是只布置了其中几句时的句子 id），
 * taskStudents 表是每个学生的那一份：status 0 待完成、1 已提交待批改、2 已批改；answers 是交上来的每一句
 * （id 句子、sort、combinedScore、contentDesc、resource 录音），老师批改后有 teacherScore、teacherComment、correctVoices（语音点评）。
 * 种子里的 dueInHours 是“从替身启动起几小时后截止”，第一次用到时换成 deadline。金币由 GameApi 的 ican/giveGoldCoin 发。
 */
package backend;

import backend.BackendServer.Api;
import backend.BackendServer.ApiError;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

class HomeworkApi {
  /** 各类奖励的金币数：3 听音辩图闯关，6 分享作品 */

  static void register(Map<String, Api> apis) {
    apis.put("student/toBeComplatedTask", HomeworkApi::pendingTasks);
    apis.put("student/allReleaseComplateTask", HomeworkApi::finishedTasks);
    apis.put("student/selectUserReleaseView", HomeworkApi::releaseView);
    apis.put("student/sumbitDubbingRelease", HomeworkApi::submitWatched);
    apis.put("ican/taskCompateViewNew", HomeworkApi::workView);
  }

  static Date parse(String time) {
    try {
      return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
    } catch (ParseException e) {
      throw new IllegalStateException(e);
    }
  }

  static int num(JsonObject o, String field) {
    return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
  }

  /** 截止时间，没有为 null */
  static Date deadline(JsonObject release) {
    if (release.has("dueInHours")) {
      release.addProperty("deadline", LibraryApi.format(new Date(System.currentTimeMillis() + release.get("dueInHours").getAsLong() * 3600_000)));
      release.remove("dueInHours");
    }
    String d = Store.str(release, "deadline");
    return d == null ? null : parse(d);
  }

  static boolean expired(JsonObject release) {
    Date d = deadline(release);
    return d != null && d.getTime() <= System.currentTimeMillis();
  }

  /** 离截止还有多久，“时:分:秒”（时可以超过 24）；已过为“已截止”，没有截止时间为 null */
  static String expire(JsonObject release) {
    Date d = deadline(release);
    if (d == null) return null;
    long s = (d.getTime() - System.currentTimeMillis()) / 1000;
    return s <= 0 ? "已截止" : String.format(Locale.ROOT, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
  }

  static JsonObject release(Req r, JsonObject task) {
    return r.store.first("taskReleases", "id", Store.str(task, "taskReleaseId"));
  }

  static List<JsonObject> myTasks(Req r, JsonObject user) {
    String uid = Store.str(user, "id");
    return r.store.rows("taskStudents", o -> uid.equals(Store.str(o, "userId")));
  }

  /** 自己的一份作业；不是自己的或不存在时为 null */
  static JsonObject myTask(Req r, JsonObject user, String id) {
    JsonObject t = r.store.first("taskStudents", "id", id);
    return t != null && Store.str(user, "id").equals(Store.str(t, "userId")) ? t : null;
  }

  static JsonObject chapterOf(Req r, String chapterId) {
    return chapterId == null ? null : LibraryApi.chapter(r, chapterId);
  }

  /** 布置的各页：只布置了几句时只留这几句（页保留，配音视频在页上） */
  static JsonArray pages(JsonObject chapter, JsonObject release) {
    JsonArray out = new JsonArray();
    if (chapter == null) return out;
    JsonArray only = release == null || !release.has("homeworkIds") ? null : release.getAsJsonArray("homeworkIds");
    for (JsonElement e : chapter.getAsJsonArray("pages")) {
      JsonObject page = e.getAsJsonObject().deepCopy();
      if (only != null) page.getAsJsonArray("smallHomeworks").asList().removeIf(h -> !only.contains(h.getAsJsonObject().get("id")));
      out.add(page);
    }
    return out;
  }

  static int items(JsonArray pages) {
    int n = 0;
    for (JsonElement p : pages) n += p.getAsJsonObject().getAsJsonArray("smallHomeworks").size();
    return n;
  }

  /** 待完成：还没交、也没过截止时间的作业，新布置的在前 */
  private static Object pendingTasks(Req r) {
    JsonObject user = r.user();
    r.need("flag");
    List<JsonObject> rows = myTasks(r, user);
    rows.removeIf(t -> num(t, "status") != 0 || expired(release(r, t)));
    rows.sort(Comparator.comparing((JsonObject t) -> Store.str(release(r, t), "publicdate")).reversed());
    List<JsonObject> items = new ArrayList<>();
    for (JsonObject t : rows) {
      JsonObject rel = release(r, t);
      JsonObject chapter = chapterOf(r, Store.str(rel, "chapterId"));
      List<JsonObject> all = r.store.rows("taskStudents", o -> Store.str(rel, "id").equals(Store.str(o, "taskReleaseId")));
      JsonObject o = new JsonObject();
      o.addProperty("id", Store.str(t, "id"));
      o.addProperty("taskTitle", Store.str(rel, "taskTitle"));
      o.addProperty("releaseUserType", Store.str(rel, "releaseUserType"));
      o.addProperty("publicDate", Store.str(rel, "publicdate"));
      o.addProperty("expire", expire(rel));
      o.addProperty("pubReleaseType", num(rel, "pubReleaseType"));
      o.addProperty("allCounts", all.size());
      o.addProperty("complateCount", all.stream().filter(x -> num(x, "status") > 0).count());
      o.addProperty("seriesName", chapter == null ? null : Store.str(r.store.first("series", "id", Store.str(chapter, "seriesId")), "module"));
      o.addProperty("useReleaseStatus", false);
      items.add(o);
    }
    return LibraryApi.page(items, r);
  }

  /** 已完成：交过的（新交的在前），以及过了截止时间没交的（已失效，排在后面） */
  private static Object finishedTasks(Req r) {
    JsonObject user = r.user();
    r.need("flag");
    List<JsonObject> rows = myTasks(r, user);
    rows.removeIf(t -> num(t, "status") == 0 && !expired(release(r, t)));
    rows.sort(Comparator.comparing((JsonObject t) -> Objects.toString(Store.str(t, "complateReleaseTime"), "")).reversed());
    List<JsonObject> items = new ArrayList<>();
    for (JsonObject t : rows) {
      JsonObject rel = release(r, t);
      JsonObject o = new JsonObject();
      o.addProperty("id", Store.str(t, "id"));
      o.addProperty("taskTitle", Store.str(rel, "taskTitle"));
      o.addProperty("releaseUserType", Store.str(rel, "releaseUserType"));
      o.addProperty("status", String.valueOf(num(t, "status")));
      o.addProperty("complateReleaseTime", Store.str(t, "complateReleaseTime"));
      o.addProperty("excellent", t.has("excellent") && t.get("excellent").getAsBoolean());
      o.addProperty("combinedScore", num(t, "combinedScore"));
      o.addProperty("teacherScore", num(t, "teacherScore"));
      o.addProperty("expire", num(t, "status") == 0 ? expire(rel) : null);
      o.addProperty("pubReleaseType", num(rel, "pubReleaseType"));
      items.add(o);
    }
    return LibraryApi.page(items, r);
  }

  /** 要做的一份作业：老师的要求、语音要求、作业内容（各页），只能做自己的、还没交且没过截止时间的 */
  private static Object releaseView(Req r) {
    JsonObject user = r.user();
    JsonObject task = myTask(r, user, r.need("taskStudentId"));
    if (task == null) throw new ApiError(-5, "作业不存在");
    if (num(task, "status") != 0) throw new ApiError(-5, "作业已提交");
    JsonObject rel = release(r, task);
    if (expired(rel)) throw new ApiError(-5, "作业已截止");
    JsonObject chapter = chapterOf(r, Store.str(rel, "chapterId"));
    JsonObject info = new JsonObject();
    info.addProperty("id", Store.str(task, "id"));
    info.addProperty("taskReleaseId", Store.str(rel, "id"));
    info.addProperty("chapterId", Store.str(rel, "chapterId"));
    info.addProperty("releaseUserType", Store.str(rel, "releaseUserType"));
    info.addProperty("typeId", Store.str(rel, "releaseUserType"));
    info.addProperty("taskTitle", Store.str(rel, "taskTitle"));
    info.addProperty("levelName", Store.str(rel, "levelName"));
    info.addProperty("pubReleaseType", num(rel, "pubReleaseType"));
    info.addProperty("publicdate", Store.str(rel, "publicdate"));
    info.addProperty("deadline", Store.str(rel, "deadline"));
    info.addProperty("cover", rel.has("cover") ? Store.str(rel, "cover") : Store.str(chapter, "cover"));
    info.addProperty("releaseRequire", Store.str(rel, "releaseRequire"));
    info.addProperty("teacherName", Store.str(rel, "teacherName"));
    info.addProperty("teacherAvar", Store.str(rel, "teacherAvar"));
    info.add("voiceRequireInfos", rel.get("voiceRequireInfos"));
    info.add("teachContentInfos", pages(chapter, rel));
    JsonObject o = new JsonObject();
    o.add("releaseList", info);
    o.addProperty("canEvaluation", chapter == null ? 0 : num(chapter, "canEvaluation"));
    o.addProperty("gameFlag", chapter == null ? 0 : num(chapter, "gameFlag"));
    return o;
  }

  /** “观看完毕提交”：只看视频的配音作业（布置的句子不超过一句）不用录音，直接算交了 */
  private static Object submitWatched(Req r) {
    JsonObject user = r.user();
    JsonObject task = myTask(r, user, r.need("taskStudentId"));
    if (task == null) throw new ApiError(-5, "作业不存在");
    JsonObject rel = release(r, task);
    if (!Store.str(rel, "id").equals(r.need("taskReleaseId"))) throw new ApiError(-5, "作业不存在");
    if (num(task, "status") != 0) throw new ApiError(-5, "作业已提交");
    if (expired(rel)) throw new ApiError(-5, "作业已截止");
    if (!"dubbing".equals(Store.str(rel, "releaseUserType")) || items(pages(chapterOf(r, Store.str(rel, "chapterId")), rel)) > 1) {
      throw new ApiError(-5, "请完成录音后再提交");
    }
    task.addProperty("status", 1);
    task.addProperty("complateReleaseTime", LibraryApi.now());
    task.addProperty("combinedScore", 0);
    task.add("answers", new JsonArray());
    return null;
  }

  /**
   * 交过的一份作业（taskStudentId 是作业的那一份，或自学作品的 id）：flag 1 详情，2 回放用的各页（句子带自己的录音与得分），
   * 4 老师的批改，5 答题卡。找不到时 obj 为空。
   */
  private static Object workView(Req r) {
    JsonObject user = r.user();
    String flag = r.need("flag");
    String id = r.need("taskStudentId");
    JsonObject work = myTask(r, user, id);
    JsonObject rel = work == null ? null : release(r, work);
    if (work == null) {
      if ("1".equals(flag)) return LibraryApi.workView(r);
      work = r.store.first("selfReleases", "id", id);
      if (work == null || !Store.str(user, "id").equals(Store.str(work, "userId"))) return null;
    }
    JsonObject chapter = chapterOf(r, rel == null ? Store.str(work, "chapterId") : Store.str(rel, "chapterId"));
    switch (flag) {
      case "1":
        return detail(r, user, work, rel, chapter);
      case "2":
        return replay(work, rel, chapter);
      case "4":
      case "5":
        return correction(work, rel, chapter);
      default:
        throw new ApiError(-5, "参数错误");
    }
  }

  /** 作业详情：这是第几份交的作业、同系列的“更多推荐” */
  private static JsonObject detail(Req r, JsonObject user, JsonObject task, JsonObject rel, JsonObject chapter) {
    if (num(task, "status") == 0) return null;
    String time = Store.str(task, "complateReleaseTime");
    JsonObject o = new JsonObject();
    o.addProperty("id", Store.str(task, "id"));
    o.addProperty("releaseId", Store.str(rel, "id"));
    o.addProperty("releaseUserType", Store.str(rel, "releaseUserType"));
    o.addProperty("taskTitle", Store.str(rel, "taskTitle"));
    o.addProperty("cover", rel.has("cover") ? Store.str(rel, "cover") : Store.str(chapter, "cover"));
    o.addProperty("resource", Store.str(task, "resource"));
    o.addProperty("status", num(task, "status"));
    o.addProperty("isevaluate", chapter == null ? 0 : num(chapter, "canEvaluation"));
    o.addProperty("teacherScore", num(task, "status") == 2 ? String.valueOf(num(task, "teacherScore")) : null);
    o.addProperty("correctTeacherId", Store.str(task, "correctTeacherId"));
    o.addProperty("comCount", myTasks(r, user).stream().filter(t -> num(t, "status") > 0
        && Store.str(t, "complateReleaseTime").compareTo(time) <= 0).count());
    JsonArray more = new JsonArray();
    if (chapter != null) {
      Set<String> read = LibraryApi.readChapters(r, user);
      r.store.rows("chapters", x -> Store.str(x, "seriesId").equals(Store.str(chapter, "seriesId")) && !Store.str(x, "id").equals(Store.str(chapter, "id")))
          .forEach(x -> more.add(LibraryApi.chapterItem(r, user, x, read)));
    }
    o.add("moreLikeList", more);
    return o;
  }

  /** 回放：布置的各页，每句的 resource 换成交上来的录音，带序号与得分；原音在 yresource */
  private static JsonArray replay(JsonObject work, JsonObject rel, JsonObject chapter) {
    Map<String, JsonObject> answers = new HashMap<>();
    if (work.has("answers")) work.getAsJsonArray("answers").forEach(a -> answers.put(Store.str(a.getAsJsonObject(), "id"), a.getAsJsonObject()));
    JsonArray pages = pages(chapter, rel);
    int sort = 1;
    for (JsonElement p : pages) {
      for (JsonElement e : p.getAsJsonObject().getAsJsonArray("smallHomeworks")) {
        JsonObject h = e.getAsJsonObject();
        JsonObject a = answers.get(Store.str(h, "id"));
        h.addProperty("yresourceId", Store.str(h, "resourceId"));
        h.addProperty("yresource", Store.str(h, "resource"));
        h.addProperty("sourceReleaseId", Store.str(work, "id") + "_" + sort);
        h.addProperty("resource", a == null ? null : Store.str(a, "resource"));
        h.addProperty("cplSort", sort++);
        h.addProperty("cplCombinedScore", a == null ? 0 : num(a, "combinedScore"));
        h.addProperty("contentDesc", a == null ? null : Store.str(a, "contentDesc"));
      }
    }
    return pages;
  }

  /** 批改与答题卡：老师的评分、评语（URL 编码，应用解码）、语音点评，各句得分 */
  private static JsonObject correction(JsonObject work, JsonObject rel, JsonObject chapter) {
    boolean corrected = num(work, "status") == 2;
    JsonObject o = new JsonObject();
    o.addProperty("id", Store.str(work, "id"));
    o.addProperty("status", num(work, "status"));
    o.addProperty("excellent", work.has("excellent") && work.get("excellent").getAsBoolean() ? "1" : "0");
    o.addProperty("taskTitle", rel == null ? Store.str(work, "taskTitle") : Store.str(rel, "taskTitle"));
    String comment = Store.str(work, "teacherComment");
    o.addProperty("teacherComment", comment == null ? null : URLEncoder.encode(comment, StandardCharsets.UTF_8));
    o.addProperty("teacherScore", corrected ? String.valueOf(num(work, "teacherScore")) : null);
    o.addProperty("starRating", corrected ? Math.min(5, num(work, "teacherScore") / 20 + 1) : 0);
    o.addProperty("combinedScore", String.valueOf(num(work, "combinedScore")));
    o.addProperty("goldCoinSum", String.valueOf(num(work, "goldCoinSum")));
    o.addProperty("teaCover", rel == null ? null : Store.str(rel, "teacherAvar"));
    o.addProperty("isevaluate", chapter == null ? 0 : num(chapter, "canEvaluation"));
    JsonArray sheet = new JsonArray();
    if (work.has("answers")) {
      for (JsonElement e : work.getAsJsonArray("answers")) {
        JsonObject s = new JsonObject();
        s.addProperty("sort", num(e.getAsJsonObject(), "sort"));
        s.addProperty("score", num(e.getAsJsonObject(), "combinedScore"));
        sheet.add(s);
      }
    }
    o.add("answearSheet", sheet);
    o.add("voiceRequireInfos", corrected && work.has("correctVoices") ? work.get("correctVoices") : new JsonArray());
    return o;
  }
}
