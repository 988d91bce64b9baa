/*
 * 替身：Realm Java 的 RealmQuery（Realm 的本地库在 JVM 上加载不了）。
 * 按字段名比较（反射读取实体字段），条件之间是“且”。
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmModel> {
  private final Class<E> clazz;
  private final List<Field> fields = new ArrayList<>();
  private final List<Object> values = new ArrayList<>();

  RealmQuery(Class<E> clazz) {
    this.clazz = clazz;
  }

  /**
   * A String value given for a field of another type never matches here, whereas Realm Java throws
   * IllegalArgumentException for the type mismatch.
   */
  public RealmQuery<E> equalTo(String fieldName, String value) {
    fields.add(field(clazz, fieldName));
    values.add(value);
    return this;
  }

  public RealmResults<E> findAll() {
    return new RealmResults<>(this, null, Sort.ASCENDING);
  }

  public E findFirst() {
    List<E> found = find();
    return found.isEmpty() ? null : found.get(0);
  }

  // 当前库里满足全部条件的对象，按表中顺序
  @SuppressWarnings("unchecked")
  List<E> find() {
    List<E> found = new ArrayList<>();
    for (RealmModel object : Realm.rows(clazz)) {
      if (matches(object)) {
        found.add((E) object);
      }
    }
    return found;
  }

  private boolean matches(RealmModel object) {
    for (int i = 0; i < fields.size(); i++) {
      if (!Objects.equals(Realm.read(fields.get(i), object), values.get(i))) {
        return false;
      }
    }
    return true;
  }

  static Field field(Class<?> clazz, String fieldName) {
    for (Field field : Realm.fields(clazz)) {
      if (field.getName().equals(fieldName)) {
        return field;
      }
    }
    throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
  }
}
