/*
 * 替身：Realm 注解处理器为 ChildCollection 生成的 ChildCollectionRealmProxyInterface（Realm 的本地库在 JVM 上加载不了）：
 * 实体字段的存取方法。
 */
package io.realm;

import java.util.Date;

public interface ChildCollectionRealmProxyInterface {
  Date realmGet$cancleCollectionTime();
  Date realmGet$collectionTime();
  Boolean realmGet$deleteFlag();
  String realmGet$id();
  String realmGet$teachingContentId();
  String realmGet$userId();
  void realmSet$cancleCollectionTime(Date cancleCollectionTime);
  void realmSet$collectionTime(Date collectionTime);
  void realmSet$deleteFlag(Boolean deleteFlag);
  void realmSet$id(String id);
  void realmSet$teachingContentId(String teachingContentId);
  void realmSet$userId(String userId);
}
