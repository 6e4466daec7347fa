/*
 * Converts between Date, Calendar, millisecond strings and text in several patterns, compares date
 * strings and splits Chinese duration text into parts. Each call builds its own SimpleDateFormat;
 * the only shared state is the lazily made static Calendar that getEffectiveEndTime reaches
 * through getDaysByYearMonth. Most failures are caught, printed and replaced by a fallback: the
 * current time, false, null or 0.
 */
package com.beltabex.tingting.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtil {
    /**
     * Created on first use by getDaysByYearMonth and reused afterwards; each call overwrites its
     * fields before reading the month length.
     */
    private static Calendar calendar;

    /**
     * 将date转化为string yyyy-MM-dd HH:mm:ss
     *
     * @param dateDate
     */
    public static String date2String(Date dateDate) {
        String strDate;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            // A null date makes format throw, which lands in the catch below, so the caller gets
            // the current time rather than an exception.
            strDate = formatter.format(dateDate);
        } catch (Exception e) {
            e.printStackTrace();
            strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date());
        }
        return strDate;
    }

    /**
     * 将毫秒值转化为日期字符串 yyyy-MM-dd HH:mm:ss
     *
     * @param msec
     */
    public static String msec2Date(String msec) {
        String strDate;
        try {
            // A null, empty or non-numeric string makes parseLong throw, and the catch then
            // formats the current time instead; for example "abc" yields now, not the epoch.
            Long lDate = Long.parseLong(msec);
            Date date = new Date(lDate);
            strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        } catch (Exception e) {
            e.printStackTrace();
            strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date());
        }
        return strDate;
    }

    /**
     * 将毫秒值转化为日期字符串 yyyy-MM-dd HH:mm
     *
     * @param msec
     */
    public static String msec2Date1(String msec) {
        String strDate;
        try {
            Long lDate = Long.parseLong(msec);
            Date date = new Date(lDate);
            strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
        } catch (Exception e) {
            e.printStackTrace();
            strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm")
                    .format(new Date());
        }
        return strDate;
    }

    /**
     * 将毫秒值转化为日期字符串 yyyy-MM-dd
     *
     * @param msec
     */
    public static String msec2DateYyyyMmDd(String msec) {
        String strDate;
        try {
            Long lDate = Long.parseLong(msec);
            Date date = new Date(lDate);
            strDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
        } catch (Exception e) {
            e.printStackTrace();
            strDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        }
        return strDate;
    }

    public static String getEffectiveStartTime() {

        Date datetime = new Date(System.currentTimeMillis());
        int year = datetime.getYear();
        int month = datetime.getMonth();

        // month + 1 relies on Date's lenient rollover: from March (month 2) this gives the 1st of
        // April, and December's month 12 becomes the 1st of January of the next year.
        Date date = new Date(year, month + 1, 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static String[] getEffectiveEndTime() {

        Date datetime = new Date(System.currentTimeMillis());
        int year = datetime.getYear();
        // Starts one past the current month, so the first entry is next month; from March, month
        // is 3 here, which Date reads as April.
        int month = datetime.getMonth() + 1;

        List<String> list = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Month 12 has already become next January through Date's leniency, so restarting at 1
            // with the year advanced continues with February.
            if (month > 12) {
                month = 1;
                year++;
            }
            // Each entry is the last day of its month, so from March the twelve run from the 30th
            // of April to the 31st of March a year later.
            Date date = new Date(year, month, getDaysByYearMonth(year, month));
            String ret = new SimpleDateFormat("yyyy-MM-dd").format(date);
            list.add(ret);
            month++;
        }
        String[] ret = new String[12];
        list.toArray(ret);
        return ret;
    }

    private static int getDaysByYearMonth(final int year, final int month) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // Month is zero-based as Calendar expects, and the lenient Calendar reads 12 as January of
        // the next year, giving 31 for that case.
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 两个日期 yyyy-MM-dd 之间相差的月数（含首尾月）
     *
     * @param dateStr
     * @param todateStr
     */
    public static int getMonthDiff(String dateStr, String todateStr) {
        // 构造日期格式化
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 定义 前面日期 对象
        Calendar bef = Calendar.getInstance();

        Calendar aft = Calendar.getInstance();
        // 设置 前面日期
        try {
            bef.setTime(sdf.parse(dateStr));
            // 设置后面日期
            aft.setTime(sdf.parse(todateStr));
        } catch (ParseException e) {
            e.printStackTrace();
            // A date that fails to parse yields 0, a value no valid pair can produce since the
            // formula below adds 1.
            return 0;
        }
        // 获取月数差
        int result = aft.get(Calendar.MONTH) - bef.get(Calendar.MONTH);
        // 获取年差对应的月数
        int month = (aft.get(Calendar.YEAR) - bef.get(Calendar.YEAR)) * 12;

        // The count includes both end months, in either order. For example, the 15th of January
        // to the 1st of March in the same year gives |2 + 0| + 1 = 3.
        return Math.abs(month + result) + 1;
    }

    /**
     * 获取星期
     *
     * @param date
     */
    public static String dateGetWeekDay(Date date) {
        String weekDay = "";
        // getDay counts from Sunday as 0 to Saturday as 6; outside that range the empty string set
        // above is returned.
        switch (date.getDay()) {
            case 0:
                weekDay = "星期日";
                break;
            case 1:
                weekDay = "星期一";
                break;
            case 2:
                weekDay = "星期二";
                break;
            case 3:
                weekDay = "星期三";
                break;
            case 4:
                weekDay = "星期四";
                break;
            case 5:
                weekDay = "星期五";
                break;
            case 6:
                weekDay = "星期六";
                break;
            default:
                break;
        }
        return weekDay;
    }

    /**
     * 比较日期 yyyy-MM-dd
     * A<=B 则 true
     *
     * @param date1 日期1
     * @param date2 日期2
     */
    public static boolean compareDate(String date1, String date2) {
        boolean isLoss = false;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Returns true when date1 is on or before date2, so equal days count; a null or
            // unparsable argument lands in the catch and gives false, the same answer as date1
            // being later.
            if (dateFormat.parse(date1).compareTo(dateFormat.parse(date2)) <= 0) {
                isLoss = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLoss;
    }

    /**
     * 比较日期 yyyy-MM-dd HH:mm:ss
     * A<=B 则 true
     *
     * @param date1 日期1
     * @param date2 日期2
     */
    public static boolean compareTime(String date1, String date2) {
        boolean isLoss = false;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (dateFormat.parse(date1).compareTo(dateFormat.parse(date2)) <= 0) {
                isLoss = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLoss;
    }


    /**
     * 将string日期转换Calendar
     *
     * @param date
     */
    public static Calendar stringToCalendar(String date) {
        // Stays null unless parsing succeeds; only ParseException is caught, so a null argument
        // still throws from parse.
        Calendar calendar = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = formatter.parse(date);
            calendar = Calendar.getInstance();
            calendar.setTime(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * string转化为date
     *
     * @param date
     */
    public static Date stringToDate(String date) {
        DateFormat formatter;
        Date date2 = null;
        try {
            formatter = new SimpleDateFormat("yyyy-MM-dd");
            date2 = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date2;
    }

    /**
     * 从时长字符串中取出天数，没有则为 00
     *
     * @param time
     */
    public static String timeGetDay(String time) {
        String day = "00";
        if (time.contains("天")) {
            // Takes everything before 天, so "2天3小时" gives "2"; text without 天 gives "00" and a
            // null argument throws.
            day = time.substring(0, time.indexOf("天"));
        }
        return day;
    }

    public static String timeGetHour(String time) {
        String hour = "00";
        if (time.contains("小时")) {
            if (time.contains("天")) {
                // The hour sits between 天 and 小时: "2天3小时5分" gives "3", while "3小时" without a day
                // gives "3" from the start.
                hour = time.substring(time.indexOf("天") + 1, time.indexOf("小时"));
            } else {
                hour = time.substring(0, time.indexOf("小时"));
            }
        }
        return hour;
    }

    public static String timeGetMinute(String time) {
        String minute = "00";
        if (time.contains("分")) {
            if (time.contains("小时")) {
                // The + 2 skips both characters of 小时, so "3小时15分" gives "15"; the day branch
                // below skips one character for 天.
                minute = time.substring(time.indexOf("小时") + 2, time.indexOf("分"));
            } else {
                if (time.contains("天")) {
                    minute = time.substring(time.indexOf("天") + 1, time.indexOf("分"));
                } else {

                    minute = time.substring(0, time.indexOf("分"));
                }
            }
        }
        return minute;
    }

    public static String timeGetSecond(String time) {
        // The default here is "0", not the "00" the other three parsers return when their unit is
        // absent.
        String second = "0";
        if (time.contains("秒")) {
            if (time.contains("分")) {
                // 分 is checked first because seconds follow minutes whenever both are present:
                // "5分30秒" gives "30".
                second = time.substring(time.indexOf("分") + 1, time.indexOf("秒"));
            } else {
                if (time.contains("小时")) {
                    second = time.substring(time.indexOf("小时") + 2, time.indexOf("秒"));
                } else {
                    if (time.contains("天")) {
                        second = time.substring(time.indexOf("天") + 1, time.indexOf("秒"));
                    } else {
                        second = time.substring(0, time.indexOf("秒"));
                    }
                }
            }
        }
        return second;
    }


    public static long dayConvertMilliSec(long day) {
        // Multiplies in long arithmetic because day is long, so 2 days gives 172,800,000 ms with
        // no int overflow.
        long millis = day * 24 * 60 * 60 * 1000;
        return millis;

    }

    /**
     * 返回一个list集合，存放距离当前前size天的日期,格式是yyyy-MM-dd
     */
    public static List<String> getLastDayString(int size) {
        List<String> list = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Zero or a negative size gives an empty list; otherwise entry i is i days before now, so
        // size 3 gives today, yesterday and the day before, newest first.
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DATE, 0 - i);
                Date start = cal.getTime();
                list.add(format.format(start));
            }
        }
        return list;
    }

    /**
     * 根据yyyy-MM-dd HH:mm:ss 的时间返回yyyyMMddHHmm的时间格式
     *
     * @param str
     */
    public static String formatPaymentOrderTime(String str) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Reformats without separators and drops seconds, so a time of day 09:30:45 ends the
        // result with 0930.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMddHHmm");
        return format1.format(date);
    }

    /**
     * 分钟格式化成小时和分钟
     */
    public static String minute2minuteAndHour(int min) {
        String str;
        // Under an hour the minutes stand alone; otherwise whole hours then the remainder, so 125
        // gives 2小时5分钟 and 60 gives 1小时0分钟.
        if (min < 60) {
            str = min + "分钟";
        } else {
            str = (min / 60) + "小时" + min % 60 + "分钟";
        }
        return str;
    }

    /**
     * 根据xxxx年xx月xx日  转化成时间戳
     *
     */
    public static String getTime(String user_time) {
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date d;
        try {
            d = sdf.parse(user_time);
            long l = d.getTime();
            re_time = String.valueOf(l);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }

    /**
     * 根据时间戳  转换成日期xxxx年xx月xx日 HH:mm
     */
    public static String getStrTime(String cc_time) {
        String re_StrTime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        // Long.valueOf is not guarded, so non-numeric or null text throws here instead of falling
        // back as msec2Date does.
        long lcc_time = Long.valueOf(cc_time);
        re_StrTime = sdf.format(new Date(lcc_time));
        return re_StrTime;
    }
}
