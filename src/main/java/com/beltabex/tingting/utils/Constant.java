/*
 * Holds a reassignable broadcast action for payment results and a fixed broadcast permission
 * string.
 */
package com.beltabex.tingting.utils;

public class Constant {
    /**
     * 微信广播接收者的发送的广播
     */
    public static String RECEIVER_ACTION_WXPAY = "cn.hrbct.autoparking.receiver.WXPay";

    public static final String BROADCAST_PERMISSION_DISC =
            "cn.hrbct.autoparking.permissions.MY_BROADCAST";

}
