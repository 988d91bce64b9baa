/*
 * 替身：Realm Java 的 RealmException（Realm 的本地库在 JVM 上加载不了）。
 */
package io.realm.exceptions;

public class RealmException extends RuntimeException {
  public RealmException(String detailMessage) {
    super(detailMessage);
  }

  public RealmException(String detailMessage, Throwable exception) {
    super(detailMessage, exception);
  }
}
