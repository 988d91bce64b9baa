/*
 * 替身后端：“我的”各页——个人资料与头像、邀请奖励与提现、宝妈等级、消息、维修与反馈、月度成就、阅读级别、
 * 金币排行、朗读秀。金币记录（rankingCoins）的日期记为距今天数 daysAgo，排行按它分周榜、月榜、总榜。
 */
package backend;

import backend.BackendServer.Api;
import backend.BackendServer.ApiError;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

class MyApi {
  static final String OSS = "https://" + BackendServer.OSS_HOST + "/";

  static void register(Map<String, Api> apis) {
    apis.put("userinfo", MyApi::userInfo);
    apis.put("user/updateUserInfo", MyApi::updateUserInfo);
    apis.put("user/updateUserAvar", MyApi::updateUserAvar);
    apis.put("ican/selectRewardList", MyApi::rewardList);
    apis.put("student/v2/bindUserAccount", MyApi::bindUserAccount);
    apis.put("student/v2/cashBackApply", MyApi::cashBackApply);
    apis.put("ican/getUserLevel", MyApi::userLevel);
    apis.put("ican/selectNoticeList", r -> {
      String id = Store.str(r.user(), "id");
      return page(r, r.store.rows("notices", o -> !o.has("userId") || id.equals(Store.str(o, "userId"))), "pushDate");
    });
    apis.put("ican/selectFixBackList", r -> {
      String id = Store.str(r.user(), "id");
      return page(r, r.store.rows("fixBacks", o -> id.equals(Store.str(o, "userId"))), "ctime");
    });
    apis.put("addFeedBack", MyApi::addFeedback);
    apis.put("student/myAccomplishments", MyApi::accomplishments);
    apis.put("ican/updateIcanLevel", MyApi::updateIcanLevel);
    apis.put("ican/selectGoldInfo", MyApi::goldRank);
    apis.put("ican/selectReadShow", MyApi::readShows);
  }

  static String now() {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
  }

  /** 按时间倒序分页：pageNo 从 0 开始 */
  private static List<JsonObject> page(Req r, List<JsonObject> rows, String timeField) {
    int pageNo = Integer.parseInt(r.need("pageNo"));
    int pageSize = Integer.parseInt(r.need("pageSize"));
    rows.sort(Comparator.comparing((JsonObject o) -> Store.str(o, timeField)).reversed());
    return rows.stream().skip((long) pageNo * pageSize).limit(pageSize).collect(Collectors.toList());
  }

  private static Object userInfo(Req r) {
    JsonObject user = r.user();
    JsonObject o = new JsonObject();
    for (String f : new String[] {"id", "username", "realname", "sex", "birthday", "inviter", "validityDate"}) {
      if (user.has(f)) o.add(f, user.get(f));
    }
    return o;
  }

  /** 改自己的姓名、性别、生日：id 须是自己，性别只有男/女，生日须是今天以前的日期 */
  private static Object updateUserInfo(Req r) {
    JsonObject user = r.user();
    if (!Store.str(user, "id").equals(r.need("id"))) throw new ApiError(-5, "只能修改自己的资料");
    String realname = r.get("realname");
    String sex = r.get("sex");
    String birthday = r.get("birthday");
    if (realname == null && sex == null && birthday == null) throw new ApiError(-4, "没有要修改的内容");
    if (realname != null && realname.trim().isEmpty()) throw new ApiError(-5, "请输入姓名");
    if (sex != null && !sex.equals("男") && !sex.equals("女")) throw new ApiError(-5, "性别只能是男或女");
    if (birthday != null) {
      try {
        if (LocalDate.parse(birthday).isAfter(LocalDate.now())) throw new ApiError(-5, "生日不能晚于今天");
      } catch (java.time.format.DateTimeParseException e) {
        throw new ApiError(-5, "生日格式不正确");
      }
    }
    if (realname != null) user.addProperty("realname", realname.trim());
    if (sex != null) user.addProperty("sex", sex);
    if (birthday != null) user.addProperty("birthday", birthday);
    return null;
  }

  /** 上传头像：文件存到 avatars 表（OSS 上的键），用户的 avar 换成它的地址 */
  private static Object updateUserAvar(Req r) {
    JsonObject user = r.user();
    if (r.files.isEmpty()) throw new ApiError(-4, "请选择头像");
    byte[] data = r.files.values().iterator().next();
    if (data.length == 0) throw new ApiError(-5, "头像文件是空的");
    String key = "avatar/" + Store.str(user, "id") + "-" + System.currentTimeMillis() + ".jpg";
    JsonObject file = new JsonObject();
    file.addProperty("userId", Store.str(user, "id"));
    file.addProperty("key", key);
    file.addProperty("data", Base64.getEncoder().encodeToString(data));
    r.store.table("avatars").add(file);
    user.addProperty("avar", OSS + key);
    return OSS + key;
  }

  private static double sum(List<JsonObject> rows) {
    return rows.stream().mapToDouble(o -> o.get("amount").getAsDouble()).sum();
  }

  /** 我的奖励：countMap 里 allCount 为奖励总额，lastCount 为已提现（含审核中），list 为奖励明细 */
  private static Object rewardList(Req r) {
    String id = Store.str(r.user(), "id");
    List<JsonObject> rewards = r.store.rows("rewards", o -> id.equals(Store.str(o, "userId")));
    rewards.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "ctime")).reversed());
    JsonObject count = new JsonObject();
    count.addProperty("allCount", sum(rewards));
    count.addProperty("lastCount", sum(r.store.rows("cashOuts", o -> id.equals(Store.str(o, "userId")))));
    JsonObject account = r.store.first("userAccounts", "userId", id);
    if (account != null) count.addProperty("userAccount", Store.str(account, "account"));
    JsonObject o = new JsonObject();
    o.add("countMap", count);
    JsonArray list = new JsonArray();
    rewards.forEach(list::add);
    o.add("list", list);
    return o;
  }

  /** 设置或修改提现账户 */
  private static Object bindUserAccount(Req r) {
    String id = Store.str(r.user(), "id");
    String account = r.need("account");
    if (account.length() < 4) throw new ApiError(-5, "请输入有效的账户!");
    JsonObject row = r.store.first("userAccounts", "userId", id);
    if (row == null) {
      row = new JsonObject();
      row.addProperty("userId", id);
      r.store.table("userAccounts").add(row);
    }
    row.addProperty("account", account);
    row.addProperty("accountType", r.get("accountType"));
    return null;
  }

  /** 申请提现：须已设账户，提走奖励总额减去已提现的全部余额 */
  private static Object cashBackApply(Req r) {
    String id = Store.str(r.user(), "id");
    JsonObject account = r.store.first("userAccounts", "userId", id);
    if (account == null) throw new ApiError(-5, "请先设置提现账户");
    double left = sum(r.store.rows("rewards", o -> id.equals(Store.str(o, "userId"))))
        - sum(r.store.rows("cashOuts", o -> id.equals(Store.str(o, "userId"))));
    if (left <= 0) throw new ApiError(-5, "没有可提现的金额");
    JsonObject cash = new JsonObject();
    cash.addProperty("userId", id);
    cash.addProperty("amount", left);
    cash.addProperty("account", Store.str(account, "account"));
    cash.addProperty("ctime", now());
    cash.addProperty("status", 0);
    r.store.insert("cashOuts", cash);
    return null;
  }

  /**
   * 宝妈等级：1 级起，每邀请一人升一级，最高 4 级；升到新等级起 30 天有效。
   * flag 为 0 表示这个等级还没提示过（应用弹出升级提示），提示后记为 1。
   */
  private static Object userLevel(Req r) {
    JsonObject user = r.user();
    String id = Store.str(user, "id");
    String username = Store.str(user, "username");
    int invited = r.store.rows("users", o -> username.equals(Store.str(o, "inviter"))).size();
    int level = Math.min(4, 1 + invited);
    JsonObject row = r.store.first("inviterLevels", "userId", id);
    if (row == null) {
      row = new JsonObject();
      row.addProperty("userId", id);
      r.store.table("inviterLevels").add(row);
    }
    int flag = 1;
    if (!row.has("level") || row.get("level").getAsInt() != level) {
      Calendar c = Calendar.getInstance();
      c.add(Calendar.DAY_OF_MONTH, 30);
      row.addProperty("level", level);
      row.addProperty("validate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(c.getTime()));
      flag = 0;
    }
    JsonObject o = new JsonObject();
    o.addProperty("level", level);
    o.addProperty("validate", Store.str(row, "validate"));
    o.addProperty("flag", flag);
    return o;
  }

  private static Object addFeedback(Req r) {
    JsonObject user = r.user();
    JsonObject row = new JsonObject();
    row.addProperty("userId", Store.str(user, "id"));
    row.addProperty("feedbackContent", r.need("feedbackContent"));
    row.addProperty("feedbackType", r.get("feedbackType"));
    row.addProperty("ctime", now());
    r.store.insert("feedbacks", row);
    return null;
  }

  /** 某月的成就：学习天数、读过的书（去重）、完成的作业，及这个月学过的日子 */
  private static Object accomplishments(Req r) {
    String id = Store.str(r.user(), "id");
    String month;
    try {
      month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(
          new SimpleDateFormat("yyyy年MM月", Locale.CHINA).parse(r.need("chooseMonthDate")));
    } catch (ParseException e) {
      throw new ApiError(-5, "月份格式不正确");
    }
    List<JsonObject> rows = r.store.rows("readingLog", o -> id.equals(Store.str(o, "userId"))
        && Store.str(o, "useDay").startsWith(month));
    Set<String> days = new LinkedHashSet<>();
    rows.stream().map(o -> Store.str(o, "useDay").substring(0, 10)).sorted().forEach(days::add);
    JsonArray monthLearnList = new JsonArray();
    for (String d : days) {
      JsonObject day = new JsonObject();
      day.addProperty("useDay", d + " 00:00:00");
      monthLearnList.add(day);
    }
    JsonObject self = new JsonObject();
    self.addProperty("learnCount", rows.stream().map(o -> Store.str(o, "bookId")).distinct().count());
    JsonObject task = new JsonObject();
    task.addProperty("complateCount", rows.stream().filter(o -> "task".equals(Store.str(o, "type"))).count());
    JsonObject o = new JsonObject();
    o.add("selfcountMap", self);
    o.add("countMap", task);
    o.addProperty("learnDay", days.size());
    o.add("monthLearnList", monthLearnList);
    return o;
  }

  private static Object updateIcanLevel(Req r) {
    JsonObject user = r.user();
    int level;
    try {
      level = Integer.parseInt(r.need("icanLevel"));
    } catch (NumberFormatException e) {
      level = 0;
    }
    if (level < 1 || level > 30) throw new ApiError(-5, "用户等级为1-30级哦！");
    user.addProperty("icanLevel", level);
    return null;
  }

  /**
   * 金币排行：type 0 为本校，type 1 为我所在的每个班；dayType 0 总榜、1 月榜（近 30 天）、2 周榜（近 7 天）。
   * 每组按期间内的金币数从多到少排。
   */
  private static Object goldRank(Req r) {
    JsonObject user = r.user();
    int type = Integer.parseInt(r.need("type"));
    int dayType = Integer.parseInt(r.need("dayType"));
    int days = dayType == 2 ? 7 : dayType == 1 ? 30 : Integer.MAX_VALUE;
    List<JsonObject> groups = new ArrayList<>();
    if (type == 0) {
      String schoolid = Store.str(user, "schoolid");
      if (schoolid == null) throw new ApiError(-5, "还没有加入学校");
      JsonObject school = new JsonObject();
      school.addProperty("rankName", Store.str(user, "school"));
      school.addProperty("rankType", "0");
      school.add("students", ids(r.store.rows("users", o -> schoolid.equals(Store.str(o, "schoolid")))));
      groups.add(school);
    } else {
      for (JsonObject c : r.store.rows("schoolClasses", o -> o.getAsJsonArray("students").contains(user.get("id")))) {
        JsonObject group = new JsonObject();
        group.addProperty("rankName", Store.str(c, "name"));
        group.addProperty("rankType", "1");
        group.add("students", c.getAsJsonArray("students"));
        groups.add(group);
      }
      if (groups.isEmpty()) throw new ApiError(-5, "还没有加入班级");
    }
    JsonArray out = new JsonArray();
    for (JsonObject g : groups) {
      List<JsonObject> ranked = new ArrayList<>();
      for (JsonElement sid : g.remove("students").getAsJsonArray()) {
        JsonObject student = r.store.first("users", "id", sid.getAsString());
        if (student == null) continue;
        JsonObject info = new JsonObject();
        info.addProperty("cover", Store.str(student, "avar"));
        info.addProperty("realname", Store.str(student, "realname"));
        info.addProperty("integralAmount", (int) sum(r.store.rows("rankingCoins", o -> sid.getAsString().equals(Store.str(o, "userId"))
            && o.get("daysAgo").getAsInt() < days)));
        ranked.add(info);
      }
      ranked.sort(Comparator.comparing((JsonObject o) -> o.get("integralAmount").getAsInt()).reversed());
      JsonArray list = new JsonArray();
      ranked.forEach(list::add);
      g.add("rankUserInfos", list);
      out.add(g);
    }
    return out;
  }

  private static JsonArray ids(List<JsonObject> users) {
    JsonArray a = new JsonArray();
    users.forEach(u -> a.add(u.get("id")));
    return a;
  }

  /** 朗读秀：大家公开的朗读作品，新的在前，带上作者的姓名、头像、年龄和学校 */
  private static Object readShows(Req r) {
    r.user();
    List<JsonObject> out = new ArrayList<>();
    for (JsonObject show : page(r, r.store.rows("readShows", o -> true), "ctime")) {
      JsonObject o = show.deepCopy();
      JsonObject author = r.store.first("users", "id", Store.str(show, "userId"));
      if (author != null) {
        o.addProperty("realname", Store.str(author, "realname"));
        o.addProperty("avar", Store.str(author, "avar"));
        o.addProperty("school", Store.str(author, "school"));
        o.addProperty("schoolCover", Store.str(author, "schoolCover"));
        String birthday = Store.str(author, "birthday");
        if (birthday != null) o.addProperty("age", Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears());
      }
      out.add(o);
    }
    return out;
  }
}
