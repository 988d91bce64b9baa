/*
 * Wraps the default SharedPreferences in static helpers. setParam chooses the typed put from the
 * value's runtime class, and getParam chooses the typed get from the default's class. All methods
 * share one instance, and their Context arguments go unused.
 */
package com.jallemex.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jallemex.BaseApplication;

public class SharedPreferencesUtils {
    /**
     * Created once when the class loads, so BaseApplication.getInstance() must already return a
     * usable Context by then.
     */
    private static SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());

    public static void setParam(Context context, String key, Object object){

        // A null object throws here; a value of any other type than the five matched below writes
        // nothing, yet apply still runs.
        String type = object.getClass().getSimpleName();
        SharedPreferences.Editor edit = sp.edit();

        if ("String".equals(type)){
            edit.putString(key, (String)object);
        }else if("Integer".equals(type)){
            edit.putInt(key, (Integer)object);
        }else if("Boolean".equals(type)){
            edit.putBoolean(key, (Boolean)object);
        }else if("Float".equals(type)){
            edit.putFloat(key, (Float)object);
        }else if("Long".equals(type)){
            edit.putLong(key, (Long)object);
        }
        edit.apply();
    }

    public static Object getParam(Context context,String key,Object defaultObject){
        // A null default gives an empty type name, so null is returned; reading a key stored under
        // a different type throws ClassCastException.
        String type = defaultObject != null && defaultObject.getClass() != null ? defaultObject.getClass().getSimpleName() : "";
        if("String".equals(type)){
            return sp.getString(key, (String)defaultObject);
        }else if("Integer".equals(type)){
            return sp.getInt(key, (Integer)defaultObject);
        }else if("Boolean".equals(type)){
            return sp.getBoolean(key, (Boolean)defaultObject);
        }else if("Float".equals(type)){
            return sp.getFloat(key, (Float)defaultObject);
        }else if("Long".equals(type)){
            return sp.getLong(key, (Long)defaultObject);
        }
        return null;
    }

    public static void clear(Context context){
        sp.edit().clear().apply();
    }

    public static void clearAll(Context context,String key){
        SharedPreferences.Editor edit = sp.edit();
        // Removes only the given key; other entries stay.
        edit.remove(key);
        edit.apply();
    }
}
