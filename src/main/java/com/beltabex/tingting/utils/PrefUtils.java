/*
 * Reads and writes strings in the private preferences file "config", opened again on each call.
 */
package com.beltabex.tingting.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存简单配置（文件 config）
 */
public class PrefUtils {
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    /**
     * value 为 null 时删除该项
     */
    public static void putString(Context context, String key, String value) {
        // commit writes synchronously, so the calling thread waits until the file is written.
        getSp(context).edit().putString(key, value).commit();
    }
}
