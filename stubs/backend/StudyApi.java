/*
 * 替身后端：学习圈——学习统计（总计与按天）、广告位、配音系列。
 * 统计都从 submissions 表（每个用户提交过的练习：userId、date、seconds、chapters、sentences）算出。
 */
package backend;

import backend.BackendServer.Api;
import backend.BackendServer.Req;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class StudyApi {

  static void register(Map<String, Api> apis) {
    apis.put("ican/selectAll", StudyApi::selectAll);
    apis.put("ican/selectUseDayList", StudyApi::useDayList);
    apis.put("ican/queryDubbingSeries", StudyApi::dubbingSeries);
  }

  /** 一组练习记录的合计；readCountTime 以 10 毫秒计（应用乘 10 得毫秒） */
  private static JsonObject total(List<JsonObject> rows) {
    long seconds = 0;
    int sentences = 0;
    int chapters = 0;
    for (JsonObject o : rows) {
      seconds += o.get("seconds").getAsLong();
      sentences += o.get("sentences").getAsInt();
      chapters += o.get("chapters").getAsInt();
    }
    JsonObject t = new JsonObject();
    t.addProperty("readCountTime", seconds * 100);
    t.addProperty("sentence", sentences);
    t.addProperty("chapter", chapters);
    return t;
  }

  private static List<JsonObject> submissions(Req r) {
    String userId = Store.str(r.user(), "id");
    return r.store.rows("submissions", o -> userId.equals(Store.str(o, "userId")));
  }

  /** 累计学习：时长、句子、章节 */
  private static Object selectAll(Req r) {
    return total(submissions(r));
  }

  /** 按天的学习数据，新的在前，pageNo 从 0 起 */
  private static Object useDayList(Req r) {
    int pageNo = Integer.parseInt(r.need("pageNo"));
    int pageSize = Integer.parseInt(r.need("pageSize"));
    TreeMap<String, List<JsonObject>> days = new TreeMap<>();
    for (JsonObject o : submissions(r)) days.computeIfAbsent(Store.str(o, "date"), k -> new ArrayList<>()).add(o);
    List<JsonObject> list = new ArrayList<>();
    for (Map.Entry<String, List<JsonObject>> e : days.descendingMap().entrySet()) {
      JsonObject day = total(e.getValue());
      day.addProperty("useDay", e.getKey() + " 00:00:00");
      list.add(day);
    }
    int from = Math.min(pageNo * pageSize, list.size());
    return list.subList(from, Math.min(from + pageSize, list.size()));
  }

  /** 可配音的系列：某个来源（originId）下的 */
  private static Object dubbingSeries(Req r) {
    r.user();
    String originId = r.need("originId");
    return r.store.rows("dubbingSeries", o -> originId.equals(Store.str(o, "originId")));
  }
}
