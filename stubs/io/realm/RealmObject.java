/*
 * 替身：Realm Java 的 RealmObject（Realm 的本地库在 JVM 上加载不了）。
 * 实体类的基类；本身没有字段，Gson 与序列化只看到实体自己的字段。
 */
package io.realm;

public abstract class RealmObject implements RealmModel {

  // 从库中删除这个（由查询得到的）对象
  public final void deleteFromRealm() {
    Realm.delete(this);
  }
}
