/*
 * Answers permission and location-availability questions with booleans, but the sense differs:
 * checkLocationPermission and lacksPermissions return true when something is missing, while
 * checkGPSPermission and checkPermission return true when it is granted. The lacks checks go
 * through lacksPermission one permission at a time, stopping at the first denial.
 */
package com.beltabex.tingting.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    /**
     * 检查位置权限，缺少时返回 true
     *
     * @param mContexts
     */
    public static boolean checkLocationPermission(Context mContexts) {
        String[] locationPermissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        // True when either fine or coarse location is denied, so holding only one of them still
        // counts as lacking.
        return lacksPermissions(mContexts, locationPermissions);
    }

    /**
     * 判断是否缺少其中任一权限
     *
     * @param mContexts
     * @param permissions
     */
    public static boolean lacksPermissions(Context mContexts, String[] permissions) {
        // An empty array gives false, since no permission is then missing.
        boolean lacks = false;
        for (String permission : permissions) {
            if (lacksPermission(mContexts, permission)) {
                lacks = true;
                break;
            }
        }
        return lacks;
    }

    /**
     * 判断是否缺少权限
     *
     * @param mContexts
     * @param permission
     */
    private static boolean lacksPermission(Context mContexts, String permission) {
        return ContextCompat.checkSelfPermission(mContexts, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 判断系统当前Gps供应商是否连接，即检测GPS是否打开或网络定位是否可用。
     * 检查是否有“位置”服务权限
     */
    public static boolean checkGPSPermission(Context context) {
        // The permission check only yields granted or denied, so from API 19 on the answer rests
        // on fine location alone and the provider switches below are read only on older systems.
        if (Build.VERSION.SDK_INT >= 19) {
            int isOpenGPS = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            if (isOpenGPS == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else if (isOpenGPS == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 返回开关状态
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True when either the GPS or the network provider is switched on.
        return gps || network;
    }

    /**
     * 检查是否有某权限
     *
     * @param context
     * @param permission
     * @return true为拥有 false为未拥有
     */
    public static boolean checkPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= 19) {
            int isOpenGPS = ActivityCompat.checkSelfPermission(context, permission);
            if (isOpenGPS == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else if (isOpenGPS == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        // Below API 19 every permission is reported as held.
        return true;
    }
}
