/*
 * 替身：Realm Java 的 RealmResults（Realm 的本地库在 JVM 上加载不了）。
 * 与真库一样是“活”的结果：每次读取都按查询重新取库里的当前数据，只读。
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
  private final RealmQuery<E> query;
  private final String sortField;
  private final Sort sortOrder;

  RealmResults(RealmQuery<E> query, String sortField, Sort sortOrder) {
    this.query = query;
    this.sortField = sortField;
    this.sortOrder = sortOrder;
  }

  /**
   * An unknown field name is caught only when a non-empty result is read, whereas Realm Java
   * throws IllegalArgumentException as soon as sort is called.
   */
  public RealmResults<E> sort(String fieldName, Sort sortOrder) {
    return new RealmResults<>(query, fieldName, sortOrder);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private List<E> snapshot() {
    List<E> found = query.find();
    if (sortField != null && !found.isEmpty()) {
      final Field field = RealmQuery.field(found.get(0).getClass(), sortField);
      Comparator<Comparable> natural = Comparator.nullsFirst(Comparator.<Comparable>naturalOrder());
      Comparator<E> byField = (a, b) -> natural.compare((Comparable) Realm.read(field, a), (Comparable) Realm.read(field, b));
      Collections.sort(found, sortOrder == Sort.DESCENDING ? byField.reversed() : byField);
    }
    return found;
  }

  @Override
  public E get(int location) {
    return snapshot().get(location);
  }

  @Override
  public int size() {
    return query.find().size();
  }

  // 从库中删除当前全部结果
  public boolean deleteAllFromRealm() {
    List<E> found = query.find();
    for (E object : found) {
      Realm.delete(object);
    }
    return !found.isEmpty();
  }
}
