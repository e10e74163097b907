/*
 * Process-wide wrapper around one private SharedPreferences file. getInstance builds the single
 * instance on first call, and all reads and writes go through its prefs field. Every write method
 * ends in putString2, putInt2, putLong2 or putBoolean2, each of which opens an editor, stores one
 * value and commits it synchronously. The short-named put, get and save methods only forward to
 * these.
 */
package com.ts.wby.support;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    /**
     * Created once; the Context passed on that first call is the one used to open the preferences
     * file.
     */
    private static PrefsHelper instance;

    /**
     * Double-checked locking: the unsynchronized test skips the lock once the instance exists, and
     * the inner test stops two threads that both passed the first test from each building one.
     */
    public static PrefsHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null)
                    instance = new PrefsHelper(context);
            }
        }
        return instance;
    }

    private PrefsHelper(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app's processes.
        prefs = context.getSharedPreferences("data_jky_askpatient",
                Context.MODE_PRIVATE);
    }

    /**
     * Set once in the constructor and read by every getter and put method.
     */
    private SharedPreferences prefs;

    /**
     * defValue is unboxed, so passing null throws NullPointerException.
     */
    public final long getLong(String key, Long defValue) {
        return prefs.getLong(key, defValue);
    }

    /**
     * 通过SharedPreferences保存数据
     *
     * @param propName 保存项的key
     * @param value    保存项的值
     */
    public final void putInt2(String propName, int value) {
        SharedPreferences.Editor editor = prefs.edit(); // 获取编辑器
        // commit writes to disk on the calling thread; its success flag is not returned to the
        // caller.
        editor.putInt(propName, value).commit(); // 存入数据
    }

    /**
     * 通过SharedPreferences保存数据
     *
     * @param propName 保存项的key
     * @param value    保存项的值
     */
    public final void putLong2(String propName, long value) {
        SharedPreferences.Editor editor = prefs.edit(); // 获取编辑器
        editor.putLong(propName, value).commit(); // 存入数据
    }


    /**
     * 通过SharedPreferences保存数据
     *
     * @param propName 保存项的key
     * @param value    保存项的值
     */
    public final void putString2(String propName, String value) {
        SharedPreferences.Editor editor = prefs.edit(); // 获取编辑器
        editor.putString(propName, value).commit(); // 存入数据
    }

    /**
     * 通过SharedPreferences保存数据
     *
     * @param propName 保存项的key
     * @param value    保存项的值
     */
    public final void putBoolean2(String propName, boolean value) {
        SharedPreferences.Editor editor = prefs.edit(); // 获取编辑器
        editor.putBoolean(propName, value).commit();
    }

    /**
     * 通过SharedPreferences取出保存项的值
     *
     * @param propName     保存项的key
     * @param returnIfNull 如果未找到返回的值
     * @return 取出的值
     */
    public final int getInt(String propName, int returnIfNull) {
        return prefs.getInt(propName, returnIfNull);
    }

    /**
     * 通过SharedPreferences取出保存项的值
     *
     * @param propName     保存项的key
     * @param returnIfNull 如果未找到返回的值
     * @return 取出的值
     */
    public final Boolean getBoolean(String propName, boolean returnIfNull) {
        // Returned boxed, while get(String, boolean) unboxes it back to a primitive.
        return prefs.getBoolean(propName, returnIfNull);
    }

    /**
     * 通过SharedPreferences取出保存项的值
     *
     * @param propName     保存项的key
     * @param returnIfNull 如果未找到返回的值
     * @return 取出的值
     */
    public final String getString(String propName, String returnIfNull) {
        return prefs.getString(propName, returnIfNull);
    }

    /**
     * The put, save, putString, putBoolean and putInt aliases below all reach the same
     * commit-on-write methods.
     */
    public final void put(String propName, String value) { putString2(propName, value); }

    public final void put(String propName, boolean value) { putBoolean2(propName, value); }

    public final void save(String propName, String value) { putString2(propName, value); }

    public final void putString(String propName, String value) { putString2(propName, value); }

    public final void putBoolean(String propName, boolean value) { putBoolean2(propName, value); }

    public final void putInt(String propName, int value) { putInt2(propName, value); }

    /**
     * Overloads on the default's type: a String default reads a string, a boolean default reads a
     * boolean.
     */
    public final String get(String propName, String returnIfNull) { return getString(propName, returnIfNull); }

    public final boolean get(String propName, boolean returnIfNull) { return getBoolean(propName, returnIfNull); }
}
