/*
 * 替身后端：磨耳朵——英文儿歌系列与歌曲、歌曲收藏（ChildCollection）、听绘本（按来源的系列与绘本、绘本音频、
 * 我的录音、收藏夹与其中的绘本音频）。
 * 表：grindEarsSeries / grindEarsContents（歌曲，按 seriesId 归系列）/ grindEarsPlays（听过的歌）/ childCollections；
 * listenSeries（originId 下的系列）/ listenBooks / listenAudios（绘本的音频，按 booksPropertyId）/ voiceReleases（我的录音）；
 * 收藏夹与其中的绘本在 CollectApi 的 collectThemes / collectDetails 表里；listenAudios 的 chapterId 对上收藏的绘本章节。
 */
package backend;

import backend.BackendServer.Api;
import backend.BackendServer.ApiError;
import backend.BackendServer.Req;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

class MusicApi {

  static void register(Map<String, Api> apis) {
    apis.put("student/selectGrindEarsSeries", MusicApi::series);
    apis.put("student/selectGrindEarsContent", MusicApi::seriesContent);
    apis.put("student/myCollectionInfo", r -> r.store.rows("childCollections", o -> uid(r).equals(Store.str(o, "userId"))));
    apis.put("student/myCollectionGrindErars", MusicApi::myCollectionSongs);
    apis.put("student/addCollectionGrindErars", MusicApi::addCollection);
    apis.put("student/cancleCollectionGrindErars", MusicApi::cancelCollection);
    apis.put("student/queryLearnConfigByOrigin", r -> {
      r.user();
      String origin = r.need("originId");
      return r.store.rows("listenSeries", o -> origin.equals(Store.str(o, "originId")));
    });
    apis.put("student/queryBooksByOrigin", r -> {
      r.user();
      String origin = r.need("originId");
      String series = r.need("seriesId");
      return page(r, r.store.rows("listenBooks", o -> origin.equals(Store.str(o, "originId")) && series.equals(Store.str(o, "seriesId"))));
    });
    apis.put("student/selectPicBookGrindMusic", r -> {
      r.user();
      String book = r.need("booksPropertyId");
      return page(r, r.store.rows("listenAudios", o -> book.equals(Store.str(o, "booksPropertyId"))));
    });
    apis.put("student/myComplateReleaseBook", MusicApi::myVoiceBooks);
    apis.put("student/selectMyReleaseGrindMusic", r -> {
      String user = uid(r);
      String book = r.need("booksPropertyId");
      return page(r, r.store.rows("voiceReleases", o -> user.equals(Store.str(o, "userId")) && book.equals(Store.str(o, "booksPropertyId"))));
    });
    apis.put("collect/myMusicBookCollect", MusicApi::themeAudios);
  }

  private static String uid(Req r) {
    return Store.str(r.user(), "id");
  }

  /** 按 pageNo（从 0 起）、pageSize 取一页；没有分页参数时取全部 */
  private static List<JsonObject> page(Req r, List<JsonObject> all) {
    if (r.get("pageSize") == null) return all;
    int size = Integer.parseInt(r.need("pageSize"));
    int from = Math.min(all.size(), Integer.parseInt(r.get("pageNo") == null ? "0" : r.get("pageNo")) * size);
    return all.subList(from, Math.min(all.size(), from + size));
  }

  /** 一首歌回给应用：带上这个用户是否听过（hisPlayStatus） */
  private static JsonObject song(Req r, JsonObject content) {
    JsonObject o = content.deepCopy();
    String id = Store.str(content, "id");
    o.addProperty("hisPlayStatus", r.store.rows("grindEarsPlays", p -> uid(r).equals(Store.str(p, "userId"))
        && id.equals(Store.str(p, "contentId"))).isEmpty() ? 0 : 1);
    return o;
  }

  private static JsonObject entry(String id, String module, String pic, int counts) {
    JsonObject o = new JsonObject();
    o.addProperty("id", id);
    o.addProperty("module", module);
    o.addProperty("modulepic", pic);
    o.addProperty("counts", counts);
    return o;
  }

  /** 系列列表：先是“最近播放”和“我的收藏”（id 为空，点开即收藏的歌），再是各系列，counts 为歌曲数 */
  private static Object series(Req r) {
    String user = uid(r);
    List<JsonObject> out = new ArrayList<>();
    out.add(entry("laster", "最近播放", null, r.store.rows("grindEarsPlays", o -> user.equals(Store.str(o, "userId"))).size()));
    out.add(entry("", "我的收藏", null, myCollectionSongs(r).size()));
    for (JsonObject s : r.store.rows("grindEarsSeries", o -> true)) {
      String id = Store.str(s, "id");
      out.add(entry(id, Store.str(s, "module"), Store.str(s, "modulepic"),
          r.store.rows("grindEarsContents", o -> id.equals(Store.str(o, "seriesId"))).size()));
    }
    return out;
  }

  private static Object seriesContent(Req r) {
    r.user();
    String series = r.need("seriesId");
    if (r.store.first("grindEarsSeries", "id", series) == null) throw new ApiError(-5, "系列不存在");
    return page(r, r.store.rows("grindEarsContents", o -> series.equals(Store.str(o, "seriesId")))).stream()
        .map(o -> song(r, o)).collect(Collectors.toList());
  }

  /** 我收藏的歌，按收藏先后 */
  private static List<JsonObject> myCollectionSongs(Req r) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonObject c : r.store.rows("childCollections", o -> uid(r).equals(Store.str(o, "userId")))) {
      JsonObject content = r.store.first("grindEarsContents", "id", Store.str(c, "teachingContentId"));
      if (content != null) out.add(song(r, content));
    }
    return page(r, out);
  }

  /** 收藏一首歌：回新的 ChildCollection */
  private static Object addCollection(Req r) {
    String user = uid(r);
    String content = r.need("teachingContentId");
    if (r.store.first("grindEarsContents", "id", content) == null) throw new ApiError(-5, "歌曲不存在");
    if (!r.store.rows("childCollections", o -> user.equals(Store.str(o, "userId"))
        && content.equals(Store.str(o, "teachingContentId"))).isEmpty()) throw new ApiError(-5, "已经收藏过了");
    JsonObject c = new JsonObject();
    c.addProperty("userId", user);
    c.addProperty("teachingContentId", content);
    c.addProperty("collectionTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    c.addProperty("deleteFlag", false);
    return r.store.insert("childCollections", c);
  }

  /** 取消收藏：只能取消自己的 */
  private static Object cancelCollection(Req r) {
    String user = uid(r);
    String id = r.need("id");
    if (!r.store.delete("childCollections", o -> id.equals(Store.str(o, "id")) && user.equals(Store.str(o, "userId")))) {
      throw new ApiError(-5, "收藏不存在");
    }
    return null;
  }

  /** 我录过音的绘本（每本一次） */
  private static Object myVoiceBooks(Req r) {
    String user = uid(r);
    Map<String, JsonObject> books = new LinkedHashMap<>();
    for (JsonObject v : r.store.rows("voiceReleases", o -> user.equals(Store.str(o, "userId")))) {
      JsonObject book = r.store.first("listenBooks", "id", Store.str(v, "booksPropertyId"));
      if (book != null) books.put(Store.str(book, "id"), book);
    }
    return page(r, new ArrayList<>(books.values()));
  }

  /** 收藏夹里绘本的音频：收藏的是绘本章节（CollectApi），音频按 chapterId 对上 */
  private static Object themeAudios(Req r) {
    String user = uid(r);
    String theme = r.need("themeId");
    JsonObject t = r.store.first("collectThemes", "id", theme);
    if (t == null || !user.equals(Store.str(t, "userId"))) throw new ApiError(-5, "收藏夹不存在");
    Set<String> chapters = r.store.rows("collectDetails", d -> theme.equals(Store.str(d, "themeId"))).stream()
        .map(d -> Store.str(d, "chapterId")).collect(Collectors.toSet());
    return r.store.rows("listenAudios", o -> chapters.contains(Store.str(o, "chapterId")));
  }
}
