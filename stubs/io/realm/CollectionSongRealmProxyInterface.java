/*
 * 替身：Realm 注解处理器为 CollectionSong 生成的 CollectionSongRealmProxyInterface（Realm 的本地库在 JVM 上加载不了）：
 * 实体字段的存取方法。
 */
package io.realm;

import java.util.Date;

public interface CollectionSongRealmProxyInterface {
  String realmGet$collectionId();
  Date realmGet$collectionTime();
  String realmGet$grindEarsId();
  void realmSet$collectionId(String collectionId);
  void realmSet$collectionTime(Date collectionTime);
  void realmSet$grindEarsId(String grindEarsId);
}
