/*
 * Converts server timestamp strings into display text and compares them. ConvertedToStandardDate
 * is the shared parser: it trims the input, turns a T separator into a space, keeps the first 19
 * characters and parses them as yyyy-MM-dd HH:mm:ss. Most helpers parse through it and reformat
 * with one of the static DateFormat fields. A second group works on compact yyyyMMdd strings for
 * day and month stepping.
 */
package com.dratatix.sjswene.utils;

import com.blankj.utilcode.util.TimeUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 功能:时间转化工具类
 */
public class DateUtil {

    /**
     * These formats follow the device's default locale and are public, non-final static fields
     * shared by every caller.
     */
    public static DateFormat DEFAULT_FORMAT_YMD_HMS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static DateFormat DEFAULT_FORMAT_YMD_HM = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    public static DateFormat DEFAULT_FORMAT_YMD_HM_2 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
    public static DateFormat DEFAULT_FORMAT_YMD = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static DateFormat DEFAULT_FORMAT_MD_HM = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
    public static DateFormat DEFAULT_FORMAT_HM = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static DateFormat DEFAULT_FORMAT_YMD_Normal = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    public static DateFormat DEFAULT_FORMAT_D = new SimpleDateFormat("dd", Locale.getDefault());
    public static DateFormat DEFAULT_FORMAT_YM = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());

    /**
     * 转化标准的时间格式
     */
    public static Date ConvertedToStandardDate(String time) {

        if (time == null)
            return null;
        // Replacing T lets ISO-style strings match the space-separated pattern; trimming first
        // keeps leading blanks out of the 19-character window.
        time = time.trim();
        time = time.replace("T", " ");
        // 19 is the length of yyyy-MM-dd HH:mm:ss, so a bare 10-character yyyy-MM-dd returns null,
        // while fractional seconds or a zone suffix are cut off.
        if (time.length() < 19)
            return null;
        time = time.substring(0, 19);
        return TimeUtils.string2Date(time, DEFAULT_FORMAT_YMD_HMS);
    }

    public static String StringDateToString(String time) {
        Date date = ConvertedToStandardDate(time);
        // Input that is too short or cannot be parsed becomes an empty string instead of null.
        if (date == null)
            return "";
        else
            return TimeUtils.date2String(date, DEFAULT_FORMAT_YMD_HM);
    }

    public static String StringDateToString_ALL(String time) {

        return TimeUtils.date2String(ConvertedToStandardDate(time), DEFAULT_FORMAT_YMD_HM_2);
    }

    public static String StringDateToStringByFormat(String time, DateFormat format) {

        return TimeUtils.date2String(ConvertedToStandardDate(time), format);
    }


    /**
     * Unlike the two-argument overload, this one parses time as compact yyyyMMdd instead of going
     * through ConvertedToStandardDate.
     */
    public static String StringDateToStringByFormat(String time, DateFormat format1, DateFormat format) {

        return TimeUtils.date2String(TimeUtils.string2Date(time, DEFAULT_FORMAT_YMD_Normal), format);
    }

    /**
     * 判断当前时间是否在有效时间内
     *
     * @return 0//正常在区间内，-1//早于开始时间，1 //大于结束时间
     */
    public static int WhetherNowWithInTheValidityPeriod(String time_start, String time_end) {
        Date date_start = ConvertedToStandardDate(time_start);
        Date date_end = ConvertedToStandardDate(time_end);

        long startTimeMills = TimeUtils.date2Millis(date_start);
        long endTimeMills = TimeUtils.date2Millis(date_end);
        long nowTimeMills = TimeUtils.getNowMills();

        // Both bounds are inclusive: with start 1000 ms and end 2000 ms, now 999 gives -1, 1000 to
        // 2000 give 0, and 2001 gives 1.
        if (nowTimeMills - startTimeMills >= 0) {
            if (nowTimeMills - endTimeMills > 0) {
                return 1;
            }
            return 0;
        }
        return -1;
    }


    /**
     * 功能:合并时间
     */
    public static String MergeTime(String startTime, String endTime) {
        Date startDate = ConvertedToStandardDate(startTime);
        Date endDate = ConvertedToStandardDate(endTime);
        if (startDate == null || endDate == null)
            return "";
        // On the same day the end shows only its time (MM月dd日 HH:mm 至 HH:mm); otherwise both sides
        // show month and day.
        if (isSameDate(startDate, endDate))
            return StringDateToStringByFormat(startTime, DEFAULT_FORMAT_MD_HM) + " 至 " + StringDateToStringByFormat(endTime, DEFAULT_FORMAT_HM);
        else
            return StringDateToStringByFormat(startTime, DEFAULT_FORMAT_MD_HM) + " 至 " + StringDateToStringByFormat(endTime, DEFAULT_FORMAT_MD_HM);
    }

    /**
     * 功能:判断两个时间是否为同一天
     */
    public static boolean isSameDate(Date date1, Date date2) {
        // Compares year, month and day in the default time zone, so 00:00 and 23:59 of one day
        // count as the same date.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        boolean isSameMonth = isSameYear && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
        boolean isSameDate = isSameMonth && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);

        return isSameDate;
    }


    public static String getNowTime() {
        Date date = new Date(System.currentTimeMillis());
        // Returns today in the compact yyyyMMdd form that the helpers below take as input.
        return DEFAULT_FORMAT_YMD_Normal.format(date);
    }

    public static String getOnlyDay(String day) {
        return TimeUtils.date2String(TimeUtils.string2Date(day, DEFAULT_FORMAT_YMD_Normal), DEFAULT_FORMAT_D);
    }


    public static String getMonthAgo(String lastTime) {
        Date date = TimeUtils.string2Date(lastTime, DEFAULT_FORMAT_YMD_Normal);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add clamps to the target month's length, so the 31st stepped back into a 30-day
        // month lands on the 30th; getMonthAfter clamps the same way going forward.
        calendar.add(Calendar.MONTH, -1);
        Date month = calendar.getTime();
        return DEFAULT_FORMAT_YMD_Normal.format(month);
    }

    public static String getMonthAfter(String lastTime) {
        Date date = TimeUtils.string2Date(lastTime, DEFAULT_FORMAT_YMD_Normal);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, 1);
        Date month = calendar.getTime();
        return DEFAULT_FORMAT_YMD_Normal.format(month);
    }
}
