/*
 * 替身后端：听音辩图等的金币奖励 ican/giveGoldCoin，与读完一章后接着读的下一章 ican/selectNewChapter。
 * 发过的金币记在 goldCoins 表（userId、type、taskStudentId、giveAmount、giveWay、giveTime），
 * 用户的金币总数与签到一样存在用户的 integralAmount 里。
 */
package backend;

import backend.BackendServer.Api;
import backend.BackendServer.ApiError;
import backend.BackendServer.Req;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Set;

class GameApi {

  static void register(Map<String, Api> apis) {
    apis.put("ican/giveGoldCoin", GameApi::giveGoldCoin);
    apis.put("ican/selectNewChapter", GameApi::newChapter);
  }

  /**
   * 发金币：type 3 闯关完成（taskStudentId 为章节或作业 id），type 6 分享作品……
   * 同一用户、同一种奖励、同一对象（没有对象时为同一天）只发一次。回 1：发了；0：已经领过，没有可领的。
   */
  private static Object giveGoldCoin(Req r) {
    JsonObject user = r.user();
    String uid = Store.str(user, "id");
    int amount = Integer.parseInt(r.need("giveAmount"));
    String type = r.need("type");
    String giveWay = r.need("giveWay");
    if (amount <= 0) throw new ApiError(-5, "金币数量不对");
    String item = "3".equals(type) ? r.need("taskStudentId") : r.get("taskStudentId");
    String today = LibraryApi.now().substring(0, 10);
    boolean given = !r.store.rows("goldCoins", o -> uid.equals(Store.str(o, "userId")) && type.equals(Store.str(o, "type"))
        && (item == null ? Store.str(o, "taskStudentId") == null && Store.str(o, "giveTime").startsWith(today)
            : item.equals(Store.str(o, "taskStudentId")))).isEmpty();
    if (given) return 0;
    JsonObject g = new JsonObject();
    g.addProperty("userId", uid);
    g.addProperty("type", type);
    g.addProperty("taskStudentId", item);
    g.addProperty("giveAmount", amount);
    g.addProperty("giveWay", giveWay);
    g.addProperty("giveTime", LibraryApi.now());
    r.store.insert("goldCoins", g);
    user.addProperty("integralAmount", (user.has("integralAmount") ? user.get("integralAmount").getAsInt() : 0) + amount);
    return 1;
  }

  /**
   * 下一章：推荐书目里第一本还没读过（没交过自学作品）的；推荐的都读过了就是书库里第一本没读过的；
   * 全都读过了，与首页的每日推荐一样回第一本推荐的。
   */
  private static Object newChapter(Req r) {
    JsonObject user = r.user();
    Set<String> read = LibraryApi.readChapters(r, user);
    List<JsonObject> recommend = r.store.rows("chapters", c -> c.get("recommend").getAsBoolean());
    JsonObject next = recommend.stream().filter(c -> !read.contains(Store.str(c, "id"))).findFirst()
        .orElse(r.store.rows("chapters", c -> !read.contains(Store.str(c, "id"))).stream().findFirst().orElse(recommend.get(0)));
    JsonObject d = new JsonObject();
    d.addProperty("chapterId", Store.str(next, "id"));
    d.addProperty("typeId", Store.str(next, "typecode"));
    d.addProperty("dayChaterName", Store.str(next, "name"));
    d.addProperty("dayChapterCover", Store.str(next, "cover"));
    d.addProperty("gameFlag", next.get("gameFlag").getAsInt());
    return d;
  }
}
