/*
 * 替身：Realm Java 的 Sort（Realm 的本地库在 JVM 上加载不了）。
 */
package io.realm;

public enum Sort {
  ASCENDING,
  DESCENDING
}
