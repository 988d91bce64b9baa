/*
 * 替身：Realm Java 的 RealmModel（Realm 的本地库在 JVM 上加载不了）。可存入 Realm 的类的标记接口。
 */
package io.realm;

public interface RealmModel {
}
