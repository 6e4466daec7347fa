/*
 * Static helpers that format Date values into several fixed text patterns, convert dp to pixels,
 * parse coordinates with a fallback, check plate and phone strings by length or pattern, mask card
 * numbers, round decimals, format byte sizes, read the Wi-Fi MAC address through a shell command,
 * and list recent day strings. Members share no state, and every SimpleDateFormat, DecimalFormat
 * and Pattern is created locally in the call that uses it.
 */
package com.beltabex.tingting.utils;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    public static  String getTimeString(Date date){
        // A new SimpleDateFormat per call, since that class is not thread-safe; it uses the
        // device's default locale and time zone, as the other formatters here do.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: density 1.5
        // and 15dp gives 22.5 + 0.5 = 23.
        return (int) (dpValue * scale + 0.5f);
    }


    public static boolean isPlateAvailable(String plateNo) {
        // Only length is checked: null or empty fails, then 7 to 9 characters inclusive pass
        // whatever they contain.
        if (TextUtils.isEmpty(plateNo))
            return false;
        if (plateNo.length() < 7 || plateNo.length() > 9) {
            return false;
        }
        return true;
    }

    public static String getTimeString1(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);

    }
    public static String getTimeString2(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        return formatter.format(date);

    }
    public static String getTimeString3(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(date);

    }
    /**
     * Year, month and day with Chinese unit characters and no zero padding, so month 3 appears as
     * 3 rather than 03.
     */
    public static String getTimeChina(Date date){
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1; // 0开始
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        return year + "年" + month + "月" + day + "日";
    }
    /**
     * Same fields as getTimeChina joined by hyphens and unpadded, unlike the zero-padded
     * getTimeString1.
     */
    public static String getTimeNo0(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1; // 0开始
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        return year + "-" + month + "-" + day;
    }

    public static String getTimeChina2(Date date){
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // Noon and later take the afternoon prefix, earlier hours the morning one; the clock part
        // stays 24-hour, so 14:05 reads as the afternoon prefix followed by 14:05.
        if (hour>=12){
            return  "下午  "+new SimpleDateFormat("HH:mm").format(date);
        }else {
            return  "上午  "+new SimpleDateFormat("HH:mm").format(date);
        }
    }

    public static String getTime(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        return formatter.format(date);
    }

    public static String getPerformTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static LatLng getLatLng(String latitude,String longitude){
        LatLng  latLng = null;

        // Every exception ends in finally: a malformed number is caught and logged, and any other,
        // such as a NullPointerException from a null argument, is discarded by the return inside
        // finally, so the caller always gets a LatLng, the default one on failure.
        try {
            latLng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            // 任何异常都回退到默认经纬度
            if (latLng == null) {
                latLng = getDefaultLatLng();
            }
            return latLng;
        }
    }

    /**
     *获取默认经纬度
     */
    public static LatLng getDefaultLatLng(){
        return new LatLng(45.808984,126.541745);
    }
    public static String getMacAddress() {
        String macSerial = "";
        String str = "";
        try {
            // Runs cat on the wlan0 address file; the first line read is trimmed and its colons
            // removed, an IOException gives a string of twelve zeros, and output with no lines
            // gives an empty string.
            Process pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // The loop stops at the first non-null line; a null line ends it through the
            // condition.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
            input.close();
            pp.destroy();
        } catch (IOException ex) {
            // 赋予默认值
            ex.printStackTrace();
            return "000000000000";
        }
        return macSerial.replace(":", "");// 去掉":",12位

    }

    /**
     * 16位卡号隐藏中间8位数字
     */
    public static String getHideNumber(String cardID) {
        // Only exactly 16 characters are masked, keeping the first and last four, so
        // 1234567812345678 becomes 1234********5678; other lengths come back unchanged and null
        // throws.
        if (cardID.length() == 16) {
            return cardID.substring(0, 4)
                    + "********" + cardID.substring(12, cardID.length());
        }
        return cardID;
    }

    /**
     * 保留两位小数
     */
    public static String doubleFormat(String a) {
        // Building from the string keeps the exact decimal value; half-up rounding turns 2.345
        // into 2.35 and 2 into 2.00, and non-numeric input throws NumberFormatException.
        BigDecimal b1 = new BigDecimal(a);
        return String.valueOf(b1.setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * 数据大小计算
     */
    public static String dataSizeFormat(long data) {
        // The pattern always prints two decimals, so 1536 bytes gives 1.5 and then 1.50KB.
        DecimalFormat format = new DecimalFormat("####.00");
        String dataSize;
        // Limits are 1024 to the powers one to four; from 1024^4 bytes up the result is an error
        // string, and anything below 1024, negatives included, prints as plain bytes.
        if (data < 1024L) {
            dataSize = data + "byte";
        } else if (data < 1048576L) {

            dataSize = format.format((data + 0.0) / 1024) + "KB";

        } else if (data < 1073741824L) {

            dataSize = format.format((data + 0.0) / 1024 / 1024) + "MB";

        } else if (data < 1099511627776L) {

            // For example, 1.5 GiB gives "1.50GB".
            float floatDataSize = (float) ((data + 0.0) / 1024 / 1024 / 1024);
            dataSize = format.format(floatDataSize) + "GB";

        } else {

            dataSize = "size : error";
        }
        return dataSize;

    }
    /**
     * 匹配手机号11位， 1开头，第二位为3、4、5、7、8的手机号
     */
    public static boolean isMobileNO(String mobiles) {

        // A match needs exactly 11 characters: a 1, one character from the class, then nine
        // digits; null throws.
        Pattern p = Pattern.compile("^1[3|4|5|7|8][0-9]\\d{8}$");

        Matcher m = p.matcher(mobiles);

        return m.matches();

    }
    /**
     * 匹配手机号 = 11
     */
    public static boolean isMobileNO1(String mobiles) {
        // Only the length is checked, so any 11 characters pass; null throws.
        if (mobiles.length()==11){
            return true;
        }else {
            return false;
        }

    }

    /**
     * 时间转换成时间戳
     */
    public static String date2TimeStamp(String date_str) {
        String times = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
             // Parses in the default time zone and divides milliseconds by 1000 for whole seconds;
             // a parse failure or null input is logged and the empty string is returned.
             times = String.valueOf(sdf.parse(date_str).getTime() / 1000);
            return times;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return times;
    }

    /**
     * 拿今天及之前若干天的日期
     */
    public static List<String> getLastDayString(int c) {
        List<String> mlist = new ArrayList<>();
        // 返回结果,按日期倒序排列
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 获取c日前日期的方法
        if (c> 0) {
            // Entry 0 is today and each next entry one day earlier, so c = 3 gives today,
            // yesterday and the day before; zero or negative c gives an empty list.
            for (int i= 0; i <c; i++) {
                Calendar d = Calendar.getInstance();
                d.add(Calendar.DATE,0-i);
                mlist.add(sdf.format(d.getTime()));
            }
        }
        return mlist;
    }

}
