/*
 * Shows a short toast through the application context from MyApplication.getInstance.
 */
package com.beltabex.tingting.utils;

import android.widget.Toast;

import com.beltabex.tingting.application.MyApplication;

public class ToastUtil {
    public static void showToast(String msg) {
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
