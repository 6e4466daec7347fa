package com.beltabex.tingting.config;

/**
 * Mutable static fields shared app-wide; any class can overwrite them, and they are lost when the
 * process ends.
 */
public class AppConfig {
    /**
     * 到网络的开关
     */
    public static boolean CanToNetWork = true;

    /**
     * 用户的 token
     */
    public static String Token;
    /**
     * 用户的 Name
     */
    public static String Name;
    /**
     * 用户的 Id
     */
    public static String Id;
    /**
     * 用户所在位置的经度
     */
    public static String longitude;
    /**
     * 用户所在位置的纬度
     */
    public static String latitude;
    /**
     * 用户所在位置
     */
    public static String address;
}
