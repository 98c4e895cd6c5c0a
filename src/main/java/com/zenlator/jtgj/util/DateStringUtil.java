package com.zenlator.jtgj.util;

import android.text.TextUtils;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts of the attendance forms: "yyyy-MM-dd" dates, "HH:mm:ss" times and
 * "yyyy-MM-dd HH:mm:ss" moments.
 */
public class DateStringUtil {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static String currentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * "2024-05-01" to a Date at midnight; null when the text is no such date.
     */
    public static Date toDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * "8:30:00" or "08:30:00" to a Time; null when the text is no such time.
     */
    public static Time toTime(String time) {
        try {
            return new Time(new SimpleDateFormat("H:m:s", Locale.CHINA).parse(time).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Whether the first "yyyy-MM-dd H:m:s" moment lies before the second; false when either
     * cannot be read.
     */
    public static boolean isBefore(String first, String second) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd H:m:s", Locale.CHINA);
        try {
            return format.parse(first).before(format.parse(second));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }
}
