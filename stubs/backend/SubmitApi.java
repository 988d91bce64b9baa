/*
 * 替身后端：交练习——自学作品 ican/sumbitSelfRelease 与老师布置的作业 ican/sumbitRelease（multipart：录音在 resources 里，
 * 每句的得分与文件名在 exerciselist / complateReleaseInfos 这段 JSON 里）。
 * 录音存进 bucket（Store.objects，key 为 works/<用户>/<随机名>），答案里放它的地址 https://media-bucket.example/<key>；
 * 自学作品进 selfReleases（我的作品、回放），作业写进 taskStudents 的那一份（status 1 待批改），
 * 两者都记一笔 submissions（学习统计：日期、朗读时长、章数、句数）。一章第一次交自学作品送金币（goldCoins 的 type 1）。
 */
package backend;

import backend.BackendServer.Api;
import backend.BackendServer.ApiError;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

class SubmitApi {
  /** 一章第一次交自学作品送的金币 */
  static final int WORK_COINS = 5;

  static void register(Map<String, Api> apis) {
    apis.put("ican/sumbitSelfRelease", SubmitApi::submitSelf);
    apis.put("ican/sumbitRelease", SubmitApi::submitTask);
  }

  /** 自学作品：回 “作品 id&&&是否送了金币(1/0)” */
  private static Object submitSelf(Req r) {
    JsonObject user = r.user();
    String uid = Store.str(user, "id");
    JsonObject chapter = LibraryApi.chapter(r, r.need("chapterId"));
    String type = r.need("releaseUserType");
    if (!type.equals(Store.str(chapter, "typecode"))) throw new ApiError(-5, "绘本类型不符");
    JsonObject work = new JsonObject();
    JsonArray answers = answers(r, user, HomeworkApi.pages(chapter, null), "exerciselist", "exerciseId", "fileName", work);
    boolean first = !LibraryApi.readChapters(r, user).contains(Store.str(chapter, "id"));
    work.addProperty("userId", uid);
    work.addProperty("chapterId", Store.str(chapter, "id"));
    work.addProperty("taskTitle", Store.str(chapter, "name"));
    work.addProperty("cover", Store.str(chapter, "cover"));
    work.addProperty("releaseUserType", type);
    work.addProperty("status", 1);
    work.addProperty("combinedScore", Integer.parseInt(r.need("combinedScore")));
    work.addProperty("teacherScore", 0);
    work.addProperty("skilledTagStatus", false);
    work.addProperty("complate_release_time", LibraryApi.now());
    work.addProperty("correctTeacherId", (String) null);
    work.addProperty("selfComment", comment(r));
    work.add("answers", answers);
    r.store.insert("selfReleases", work);
    if (first) {
      JsonObject g = new JsonObject();
      g.addProperty("userId", uid);
      g.addProperty("type", "1");
      g.addProperty("taskStudentId", Store.str(chapter, "id"));
      g.addProperty("giveAmount", WORK_COINS);
      g.addProperty("giveWay", 2);
      g.addProperty("giveTime", LibraryApi.now());
      r.store.insert("goldCoins", g);
      user.addProperty("integralAmount", HomeworkApi.num(user, "integralAmount") + WORK_COINS);
    }
    return Store.str(work, "id") + "&&&" + (first ? 1 : 0);
  }

  /** 作业：只能交自己的、还没交、没过截止时间的那一份 */
  private static Object submitTask(Req r) {
    JsonObject user = r.user();
    JsonObject task = HomeworkApi.myTask(r, user, r.need("taskStudentId"));
    JsonObject rel = task == null ? null : HomeworkApi.release(r, task);
    if (task == null || !Store.str(rel, "id").equals(r.need("taskReleaseId"))) throw new ApiError(-5, "作业不存在");
    if (HomeworkApi.num(task, "status") != 0) throw new ApiError(-5, "作业已提交");
    if (HomeworkApi.expired(rel)) throw new ApiError(-5, "作业已截止");
    JsonArray pages = HomeworkApi.pages(HomeworkApi.chapterOf(r, Store.str(rel, "chapterId")), rel);
    JsonArray answers = answers(r, user, pages, "complateReleaseInfos", "id", "releaseFileName", task);
    task.addProperty("status", 1);
    task.addProperty("complateReleaseTime", LibraryApi.now());
    task.addProperty("combinedScore", Integer.parseInt(r.need("combinedScore")));
    task.addProperty("selfComment", comment(r));
    task.add("answers", answers);
    return null;
  }

  private static String comment(Req r) {
    String c = r.get("selfComment");
    return c == null ? "" : URLDecoder.decode(c, StandardCharsets.UTF_8);
  }

  /**
   * 交上来的每一句：要读完布置的每一句，各带自己的录音。录音存进 bucket，配音（合成的一个视频）放在 work 的 resource 上。
   * 同时记一笔学习统计：朗读时长按各句在原音里的长度算。
   */
  private static JsonArray answers(Req r, JsonObject user, JsonArray pages, String listName, String idName, String fileName, JsonObject work) {
    Map<String, JsonObject> sentences = new LinkedHashMap<>();
    for (JsonElement p : pages) {
      p.getAsJsonObject().getAsJsonArray("smallHomeworks").forEach(h -> sentences.put(Store.str(h.getAsJsonObject(), "id"), h.getAsJsonObject()));
    }
    JsonArray list = r.get(listName) == null ? new JsonArray() : JsonParser.parseString(r.need(listName)).getAsJsonArray();
    if (list.isEmpty()) throw new ApiError(-5, "还没有录音，不能提交");
    Map<String, JsonObject> answers = new LinkedHashMap<>();
    Map<String, String> files = new HashMap<>();
    long ms = 0;
    for (JsonElement e : list) {
      JsonObject in = e.getAsJsonObject();
      String id = Store.str(in, idName);
      JsonObject h = sentences.get(id);
      if (h == null || answers.containsKey(id)) throw new ApiError(-5, "题目不对，请重新作答");
      String file = Store.str(in, fileName);
      String name = file == null ? "" : file.substring(file.lastIndexOf('/') + 1);
      if (r.files.get(name) == null || r.files.get(name).length == 0) throw new ApiError(-5, "录音上传失败，请重新提交");
      JsonObject a = new JsonObject();
      a.addProperty("id", id);
      a.addProperty("sort", HomeworkApi.num(in, "sort"));
      a.addProperty("combinedScore", HomeworkApi.num(in, "combinedScore"));
      a.addProperty("contentDesc", Store.str(in, "contentDesc"));
      answers.put(id, a);
      files.put(id, name);
      ms += millis(Store.str(h, "endTime")) - millis(Store.str(h, "startTime"));
    }
    if (answers.size() != sentences.size()) throw new ApiError(-5, "还有题目未完成,请完成后再提交");
    // 同一个文件（配音合成的视频）只存一次
    Map<String, String> urls = new HashMap<>();
    answers.forEach((id, a) -> a.addProperty("resource", urls.computeIfAbsent(files.get(id), n -> {
      String key = "works/" + Store.str(user, "id") + "/" + UUID.randomUUID().toString().replace("-", "") + n.substring(Math.max(0, n.lastIndexOf('.')));
      r.store.objects.put(key, r.files.get(n));
      return "https://" + BackendServer.MEDIA_HOST + "/" + key;
    })));
    urls.forEach((n, url) -> {
      if (n.endsWith(".mp4")) work.addProperty("resource", url);
    });
    JsonObject s = new JsonObject();
    s.addProperty("userId", Store.str(user, "id"));
    s.addProperty("date", LibraryApi.now().substring(0, 10));
    s.addProperty("seconds", Math.round(ms / 1000.0));
    s.addProperty("chapters", 1);
    s.addProperty("sentences", answers.size());
    r.store.table("submissions").add(s);
    JsonArray out = new JsonArray();
    answers.values().forEach(out::add);
    return out;
  }

  /** 原音里的时间 “时:分:秒.毫秒” 换成毫秒 */
  private static long millis(String t) {
    if (t == null || t.isEmpty()) return 0;
    double s = 0;
    for (String part : t.split(":")) s = s * 60 + Double.parseDouble(part);
    return Math.round(s * 1000);
  }
}
