/*
 * 替身：Realm 注解处理器为 AppConfig 生成的 AppConfigRealmProxyInterface（Realm 的本地库在 JVM 上加载不了）：
 * 实体字段的存取方法。
 */
package io.realm;

public interface AppConfigRealmProxyInterface {
  String realmGet$banner1();
  String realmGet$banner2();
  String realmGet$banner3();
  String realmGet$banner4();
  String realmGet$banner5();
  String realmGet$banner6();
  String realmGet$id();
  String realmGet$url1();
  String realmGet$url2();
  String realmGet$url3();
  String realmGet$url4();
  String realmGet$url5();
  String realmGet$url6();
  void realmSet$banner1(String banner1);
  void realmSet$banner2(String banner2);
  void realmSet$banner3(String banner3);
  void realmSet$banner4(String banner4);
  void realmSet$banner5(String banner5);
  void realmSet$banner6(String banner6);
  void realmSet$id(String id);
  void realmSet$url1(String url1);
  void realmSet$url2(String url2);
  void realmSet$url3(String url3);
  void realmSet$url4(String url4);
  void realmSet$url5(String url5);
  void realmSet$url6(String url6);
}
