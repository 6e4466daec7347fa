/*
 * Launches route planning in a third-party map app: each open method builds that app's URI scheme
 * with start and end coordinates and names, then sends an ACTION_VIEW intent bound to the app's
 * package. The installed checks ask the package manager through the application instance and let
 * callers pick an app that is present, as start itself performs no check.
 */
package com.beltabex.tingting.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.beltabex.tingting.application.MyApplication;

/**
 * 调用第三方地图导航
 */
public class MapUtil {
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String PN_TENCENT_MAP = "com.tencent.map";

    private static boolean isInstalled(String packageName) {
        try {
            // Throws NameNotFoundException when the package is absent, which is how false is
            // returned; flags 0 asks for no extra details.
            MyApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isGdMapInstalled() {
        return isInstalled(PN_GAODE_MAP);
    }

    public static boolean isBaiduMapInstalled() {
        return isInstalled(PN_BAIDU_MAP);
    }

    public static boolean isTencentMapInstalled() {
        return isInstalled(PN_TENCENT_MAP);
    }

    private static String name(String name) {
        // A null name becomes "我的位置" ("my location"); an empty string is kept as it is.
        return name == null ? "我的位置" : name;
    }

    private static void start(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Binding the package keeps the intent from going to another app that handles the same
        // scheme.
        intent.setPackage(packageName);
        context.startActivity(intent);
    }

    /**
     * 高德地图路线规划
     */
    public static void openGaoDeNavi(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        // Coordinates are written with Double's toString, e.g. 31.2 becomes "31.2", while names
        // are URL-encoded.
        String uri = "amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                + "&slat=" + slat + "&slon=" + slon + "&sname=" + Uri.encode(name(sname))
                + "&dlat=" + dlat + "&dlon=" + dlon + "&dname=" + Uri.encode(name(dname))
                + "&dev=0&t=0";
        start(context, uri, PN_GAODE_MAP);
    }

    /**
     * 百度地图路线规划
     */
    public static void openBaiDuNavi(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        // Origin and destination each join "latlng:lat,lon" and "|name:" with the encoded name,
        // e.g. "latlng:31.2,121.5|name:...".
        String uri = "baidumap://map/direction?origin=latlng:" + slat + "," + slon + "|name:" + Uri.encode(name(sname))
                + "&destination=latlng:" + dlat + "," + dlon + "|name:" + Uri.encode(name(dname))
                + "&mode=driving";
        start(context, uri, PN_BAIDU_MAP);
    }

    /**
     * 腾讯地图路线规划
     */
    public static void openTencentMap(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        String uri = "qqmap://map/routeplan?type=drive&from=" + Uri.encode(name(sname))
                + "&fromcoord=" + slat + "," + slon
                + "&to=" + Uri.encode(name(dname))
                + "&tocoord=" + dlat + "," + dlon
                + "&referer=" + context.getPackageName();
        start(context, uri, PN_TENCENT_MAP);
    }
}
