/*
 * Keeps small settings in two SharedPreferences files: appConfig holds coordinates, city, city
 * code and flags through the private helpers, and userConfig holds the token and user name through
 * the public key-and-file methods. One shared instance is made on first use; every read and write
 * looks the file up by name again and each write uses commit, which blocks until the value is
 * stored. Reads substitute defaults when nothing is stored: an empty string or a fixed value from
 * appConfig, null from the file variant, false for flags.
 */
package com.beltabex.tingting.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * sharedPreferences Util
 */

public class SpUtil {
    /**
     * 标记文件
     */
    public static final String USER_CONFIG = "userConfig";
    private static final String CONFIG_STR = "appConfig";
    private final String TAG = "SpUtil";
    /**
     * Created on the first getInstance call; the Context passed then is kept for the process's
     * lifetime and later arguments are ignored.
     */
    private static SpUtil instance = null;
    /**
     * Reassigned by every helper, so it only ever points at the file the most recent call opened.
     */
    private SharedPreferences sp;
    private Context context;

    public static SpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SpUtil(context);
        }
        return instance;
    }

    private SpUtil(Context context) {
        this.context = context;
    }

    private String getConfigStr(String tag) {
        // The file is looked up again on every call instead of being cached.
        sp = context.getSharedPreferences(CONFIG_STR, Context.MODE_PRIVATE);
        // A missing key reads back as an empty string, which the public getters below treat like
        // no value.
        return sp.getString(tag, "");
    }

    private void saveConfigStr(String tag, String str) {
        sp = context.getSharedPreferences(CONFIG_STR, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(tag, str);
        ed.commit();
    }

    private void saveConfigBl(String tag, boolean bl) {
        sp = context.getSharedPreferences(CONFIG_STR, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(tag, bl);
        ed.commit();
    }

    private boolean getConfigBl(String tag) {
        sp = context.getSharedPreferences(CONFIG_STR, Context.MODE_PRIVATE);
        return sp.getBoolean(tag, false);
    }

    /**
     * 存储
     *
     * @param key
     * @param value
     * @param fileName
     */
    public void saveConfigStr(String key, String value, String fileName) {
        // fileName picks the file, so the same key in appConfig and userConfig holds separate
        // values.
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();//获取编辑器
        editor.putString(key, value);
        editor.commit();//提交修改
    }

    /**
     * 获取
     *
     * @param key
     * @param fileName
     */
    public String getConfigStr(String key, String fileName) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Unlike the private string getter, a missing key gives null here.
        return sp.getString(key, null);
    }

    // ----------------------------------------- token --------------------------------

    /**
     * 保存token
     */
    public void saveToken(String token) {
        saveConfigStr("token", token, USER_CONFIG);
    }

    /**
     * 获取token
     */
    public String getToken() {
        return getConfigStr("token", USER_CONFIG);
    }

    // ----------------------------------------- 定位 --------------------------------

    /**
     * 保存经度
     *
     * @param coordinateX
     */
    public void saveCoordinateX(String coordinateX) {
        saveConfigStr("coordinateX", coordinateX);
    }

    public String getCoordinateX() {
        String x = getConfigStr("coordinateX");
        // Both a missing key and a saved empty string fall back to the fixed longitude, so saving
        // "" cannot clear it.
        if (TextUtils.isEmpty(x)) {
            return "126.541745";
        }
        return x;
    }

    /**
     * 保存纬度
     *
     * @param coordinateY
     */
    public void saveCoordinateY(String coordinateY) {
        saveConfigStr("coordinateY", coordinateY);
    }

    public String getCoordinateY() {
        String y = getConfigStr("coordinateY");
        // Same fallback as getCoordinateX, with a fixed latitude.
        if (TextUtils.isEmpty(y)) {
            return "45.808984";
        }
        return y;
    }

    /**
     * 保存当前的城市
     *
     * @param city
     */
    public void saveLocalCity(String city) {
        saveConfigStr("city", city);
    }

    public String getLocalCity() {
        String city = getConfigStr("city");
        // Empty or missing gives the fixed city name instead.
        if (TextUtils.isEmpty(city)) {
            return "哈尔滨市";
        }
        return city;
    }

    /**
     * 保存当前的城市的区号
     *
     * @param cityCode
     */
    public void saveLocalCityCode(String cityCode) {
        saveConfigStr("cityCode", cityCode);
    }

    public String getLocalCityCode() {
        String cityCode = getConfigStr("cityCode");
        if (TextUtils.isEmpty(cityCode)) {
            // No default city code: missing or empty both give "".
            return "";
        }
        return cityCode;
    }

    /**
     * 保存是否开启了定位
     *
     * @param isStart
     */
    public void saveLocationStart(boolean isStart) {
        saveConfigBl("isLocationStart", isStart);
    }

    public boolean isLocationStart() {
        // False until saveLocationStart stores a value.
        return getConfigBl("isLocationStart");
    }


    // ----------------------------------------- 优惠卷 --------------------------------
    /**
     * 保存 优惠卷 是否可读
     * @param couponIsRead
     */
    public void saveCouponIsRead(boolean couponIsRead) {
        saveConfigBl("couponIsRead", couponIsRead);
    }
    public boolean getCouponIsRead() {
        return getConfigBl("couponIsRead");
    }


    /**
     * 保存用户名
     *
     * @param userName
     */
    public void saveUserName(String userName) {
        saveConfigStr("userName", userName, USER_CONFIG);
    }

    public String getUserName() {
        // Null until saveUserName runs, because userConfig reads go through the file variant.
        return getConfigStr("userName", USER_CONFIG);
    }
}
