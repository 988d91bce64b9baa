/*
 * 替身：Realm Java 的 RealmObjectProxy（Realm 的本地库在 JVM 上加载不了）。
 * 真库里由注解处理器生成的代理类实现它；内存库不生成代理，实体不会是它的实例。
 */
package io.realm.internal;

public interface RealmObjectProxy {
  void realm$injectObjectContext();
}
