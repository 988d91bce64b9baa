/*
 * 替身：Realm Java 的 @PrimaryKey（Realm 的本地库在 JVM 上加载不了）。
 * 运行时保留，内存库靠反射找到主键字段。
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
