/*
 * Stores and reads single values in one private preferences file, picking the typed put or get
 * call from the runtime class of the value passed in.
 */
package com.jallemex.util;

import android.content.Context;
import android.content.SharedPreferences;

public class TsSpUtils {

    private static final String FILE_NAME = "jallemex_student";

    /**
     * 保存数据的方法，拿到数据保存类型的是，根据不同的类型做保存
     *
     * @param context 上下文
     * @param key     对应键
     * @param object  需要添加的值对象
     */
    public static void setParam(Context context, String key, Object object) {
        // The simple class name picks the typed put, so a Double or any other type writes nothing
        // although apply still runs; a null value throws at getClass.
        String type = object.getClass().getSimpleName();

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        }

        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }


    /**
     * 得到保存数据的方法，我们根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
     *
     * @param context 上下文
     * @param key     需要保存的键
     * @param object  对应键的值对象
     * @return Object 返回需要保存的值的对象，--通过强转后获得值
     */
    public static Object getParam(Context context, String key, Object object) {
        // The default value's type picks the getter, so callers must pass a default of the stored
        // type and cast the result; an unsupported type returns null, and reading a key stored
        // under another type throws ClassCastException.
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        if ("String".equals(type)) {
            return sp.getString(key, (String) object);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) object);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) object);
        }
        return null;
    }

}
