/*
 * Keeps a static handle to the running Application, restores the saved server URL and last
 * location into the global config on start, and tracks open activities so exit can finish them.
 * Activities reach exit only if they were passed to addActivity.
 */
package com.beltabex.tingting.application;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.beltabex.tingting.config.AppConfig;
import com.beltabex.tingting.config.HttpUrlConfig;
import com.beltabex.tingting.utils.PrefUtils;
import com.beltabex.tingting.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存实例，管理打开的界面
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private List<Activity> activityList = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so helpers that read getInstance, such as ToastUtil and MapUtil, work from
        // here on.
        instance = this;
        // 恢复上次设置的服务器地址
        String url = PrefUtils.getString(this, "url", null);
        if (!TextUtils.isEmpty(url)) {
            HttpUrlConfig.URL = url;
        }
        // 上次保存的定位
        AppConfig.longitude = SpUtil.getInstance(this).getCoordinateX();
        AppConfig.latitude = SpUtil.getInstance(this).getCoordinateY();
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭所有界面
     */
    public void exit() {
        // Iterates over a copy so removeActivity calls made while activities finish cannot disturb
        // the loop.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }
}
