/*
 * 替身：Realm Java 的 Realm（Realm 的本地库在 JVM 上加载不了）。
 * 进程内的内存库：每个实体类一张表（按插入顺序的对象列表），主键取自 @PrimaryKey 字段。
 * 查询返回库里保存的对象本身，改它的字段就是改库里的数据（相当于真库的受管对象）；
 * copyToRealm / copyToRealmOrUpdate 存入的是副本。写事务在各线程间互斥，不做回滚。
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
  private static final Map<Class<?>, List<RealmModel>> TABLES = new HashMap<>();
  private static Context applicationContext;

  public interface Transaction {
    void execute(Realm realm);
  }

  private Realm() {
  }

  public static synchronized void init(Context context) {
    applicationContext = context.getApplicationContext();
  }

  public static synchronized Realm getDefaultInstance() {
    if (applicationContext == null) {
      throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
    }
    return new Realm();
  }

  public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
    return new RealmQuery<>(clazz);
  }

  /**
   * Unlike Realm Java, which cancels the transaction and discards its changes when execute throws,
   * this stub writes straight into the tables, so a failing transaction leaves its earlier writes
   * in place.
   */
  public void executeTransaction(Transaction transaction) {
    synchronized (TABLES) {
      transaction.execute(this);
    }
  }

  /**
   * Realm Java throws IllegalStateException when this is called outside a write transaction; this
   * stub does no such check.
   */
  public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
    List<E> managed = new ArrayList<>();
    synchronized (TABLES) {
      for (E object : objects) {
        Object key = primaryKey(object);
        if (key != null && find(object.getClass(), key) != null) {
          throw new RealmException("Primary key value already exists: " + key);
        }
        E copy = newInstance(object);
        copyFields(object, copy);
        table(object.getClass()).add(copy);
        managed.add(copy);
      }
    }
    return managed;
  }

  // 主键已存在则更新库里的那个对象，否则存入副本；返回库里的对象
  public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
    // For a class without a @PrimaryKey field, this stub just stores a new copy, whereas Realm
    // Java throws IllegalArgumentException.
    synchronized (TABLES) {
      List<RealmModel> table = table(object.getClass());
      for (RealmModel stored : table) {
        if (stored == object) {
          return object;
        }
      }
      @SuppressWarnings("unchecked")
      E existing = (E) find(object.getClass(), primaryKey(object));
      if (existing == null) {
        existing = newInstance(object);
        table.add(existing);
      }
      copyFields(object, existing);
      return existing;
    }
  }

  // ---------- 内存表 ----------

  private static List<RealmModel> table(Class<?> clazz) {
    synchronized (TABLES) {
      List<RealmModel> table = TABLES.get(clazz);
      if (table == null) {
        table = new ArrayList<>();
        TABLES.put(clazz, table);
      }
      return table;
    }
  }

  // 表的当前内容（副本）
  static List<RealmModel> rows(Class<?> clazz) {
    synchronized (TABLES) {
      return new ArrayList<>(table(clazz));
    }
  }

  static void delete(RealmModel object) {
    synchronized (TABLES) {
      List<RealmModel> table = table(object.getClass());
      for (int i = 0; i < table.size(); i++) {
        if (table.get(i) == object) {
          table.remove(i);
          return;
        }
      }
    }
  }

  private static RealmModel find(Class<?> clazz, Object key) {
    if (key == null) {
      return null;
    }
    for (RealmModel stored : table(clazz)) {
      if (key.equals(primaryKey(stored))) {
        return stored;
      }
    }
    return null;
  }

  // 实体类及其父类（到 RealmObject 为止）的实例字段
  static List<Field> fields(Class<?> clazz) {
    List<Field> fields = new ArrayList<>();
    for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
          field.setAccessible(true);
          fields.add(field);
        }
      }
    }
    return fields;
  }

  static Object read(Field field, Object object) {
    try {
      return field.get(object);
    } catch (IllegalAccessException e) {
      throw new RealmException("Cannot read field " + field.getName(), e);
    }
  }

  private static Object primaryKey(RealmModel object) {
    for (Field field : fields(object.getClass())) {
      if (field.isAnnotationPresent(PrimaryKey.class)) {
        return read(field, object);
      }
    }
    return null;
  }

  private static void copyFields(RealmModel from, RealmModel to) {
    try {
      for (Field field : fields(from.getClass())) {
        field.set(to, field.get(from));
      }
    } catch (IllegalAccessException e) {
      throw new RealmException("Cannot copy " + from.getClass().getName(), e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <E extends RealmModel> E newInstance(E object) {
    try {
      return (E) object.getClass().getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new RealmException("Could not create an instance of " + object.getClass().getName(), e);
    }
  }
}
