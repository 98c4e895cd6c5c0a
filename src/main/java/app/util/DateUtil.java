/*
 * Static helpers that convert between Date, Calendar, epoch milliseconds and text with
 * SimpleDateFormat in the CHINA locale. Parsing methods return null or 0 instead of throwing, and
 * formatting methods return null for null input. The "now" formatters go through addSeconds, so
 * their output is shifted by AppConfig.lastSyncTime seconds. formatStampTime turns a stamp="..."
 * attribute into the two-space date/time layout that shortenDateTime and normalizeDateTime parse.
 */
package app.util;

import com.ixronix.ContactsPlus.AppConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    //default pattern
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Shared across calls; formatNowWithPattern replaces it with a new formatter every time it
     * runs.
     */
    private static SimpleDateFormat formatter;

    /**
     * Input must parse with the default yyyy-MM-dd HH:mm:ss layout; Calendar handles carry-over,
     * so 23:59:59 becomes 00:00:01 of the next day.
     */
    public static String plusTwoSeconds(String dateString) {
        Date dateTime = DateUtil.parseDate(dateString);
        Calendar cl = Calendar.getInstance();
        cl.setTime(dateTime);
        cl.add(Calendar.SECOND, 2);
        String newTime = DateUtil.formatDate(cl.getTime());
        return newTime;
    }

    /**
     * Takes no amount: it shifts by AppConfig.lastSyncTime seconds, truncated to int, and a value
     * of 0 returns the same instant.
     */
    public static Date addSeconds(Date date) {
        Calendar cl = Calendar.getInstance();
        cl.setTime(date);
        cl.add(Calendar.SECOND, (int) AppConfig.lastSyncTime);

        Date newDate = cl.getTime();
        return newDate;
    }


    public static String formatCalendar(Calendar calendar) {
        return formatCalendarWithPattern(calendar, null);
    }

    public static String formatCalendarWithPattern(Calendar calendar, String pattern) {
        if (calendar == null) {
            return null;
        }
        return formatDateWithPattern(calendar.getTime(), pattern);
    }

    public static String formatDate(Date date) {
        return formatDateWithPattern(date, null);
    }

    /**
     * A null or empty pattern falls back to DEFAULT_PATTERN, and a new formatter is created on
     * each call.
     */
    public static String formatDateWithPattern(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        if (pattern == null || pattern.length() == 0) {
            pattern = DEFAULT_PATTERN;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        return dateFormat.format(date);
    }

    public static String now(){
        Calendar cl = Calendar.getInstance();
        cl.setTime(new Date());

        // Calendar months are 0-based, hence the +1; fields are not zero-padded and date and time
        // are joined by "-", so 9:05:03 on day 7 prints as ...-7-9:5:3.
        String nowTime = String.valueOf(cl.get(Calendar.YEAR)) + "-" + String.valueOf(cl.get(Calendar.MONTH) + 1) + "-" + String.valueOf(cl.get(Calendar.DAY_OF_MONTH))
                + "-" + String.valueOf(cl.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(cl.get(Calendar.MINUTE)) + ":" + String.valueOf(cl.get(Calendar.SECOND));
        return nowTime;
    }

    public static String formatCurrentTime(String pattern) {
        return formatCalendarWithPattern(Calendar.getInstance(), pattern);
    }

    public static String formatShortNow() {
        return formatNowWithPattern("MM-dd HH:mm:ss");
    }

    public static String formatNowWithPattern(String pattern) {
        formatter = new SimpleDateFormat(pattern, Locale.CHINA);
        // Formats the current time shifted by AppConfig.lastSyncTime seconds, not the raw clock.
        String dateString = formatter.format(addSeconds(new Date()));
        return dateString;
    }

    public static String shortenDateTime(String dateTime){
        String rtnDateTime = "";
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);

        try {
            // The pattern has two spaces between date and time, matching the strings
            // formatStampTime builds; on a ParseException the method returns an empty string.
            Date date = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss", Locale.CHINA).parse(dateTime);
            rtnDateTime = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return rtnDateTime;
    }

    public static String formatDay(long mills){
        String rtnDay = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        // DateFormat.format accepts a Number and treats it as epoch milliseconds, so the long is
        // autoboxed and formatted as a date.
        rtnDay = sdf.format(mills);

        return rtnDay;
    }

    public static String formatDashedDateTime(long mills){
        String rtnDateTime = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);

        rtnDateTime = sdf.format(mills);

        return rtnDateTime;
    }

    public static String normalizeDateTime(String dateTime){
        String rtnDateTime = "";
        SimpleDateFormat sdfr = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss", Locale.CHINA);

        try {
            // Parses and re-formats with the same two-space pattern, so the output is the
            // zero-padded form of the parsed value; unparseable input yields an empty string.
            Date date = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss", Locale.CHINA).parse(dateTime);
            rtnDateTime = sdfr.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return rtnDateTime;
    }

    public static String formatMillis(long mills){
        String rtnDateTime = "";
        SimpleDateFormat sdfr = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.CHINA);

        rtnDateTime = sdfr.format(mills);
        return rtnDateTime;
    }

    public static long parseCompactTimestamp(String timestamp){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        long timeNum = 0;

        try {
            System.out.println(timestamp);
            Date rcDate = sdf.parse(timestamp);
            timeNum = rcDate.getTime();
            System.out.println(rcDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Returns 0 when parsing fails, which cannot be told apart from the epoch itself.
        return timeNum;


    }



    public static Calendar parseCalendar(String dateString) {
        return parseCalendarWithPattern(dateString, null);
    }

    public static Calendar parseCalendarWithPattern(String dateString, String pattern) {
        // Returns null whenever parseDateWithPattern does; otherwise it returns a Calendar set to
        // the parsed instant.
        Date date = parseDateWithPattern(dateString, pattern);
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static Date parseDate(String dateString) {
        return parseDateWithPattern(dateString, null);
    }

    public static Date parseDateWithPattern(String dateString, String pattern) {
        if (dateString == null || dateString.length() == 0) {
            return null;
        }

        if (pattern == null || pattern.length() == 0) {
            pattern = DEFAULT_PATTERN;
        }

        Date date = null;

        // Catching Exception covers both an invalid pattern rejected by the constructor and
        // unparseable text, and either case leaves date null.
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
            date = dateFormat.parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    public static String formatStampTime(String msg){
        // reads a stamp such as stamp="20140828T20:08:44" and shifts the hour by 8
        String rs = "";

        if(msg.lastIndexOf("stamp=") >-1){
            // Skips the 6 characters of stamp= plus the opening quote, then keeps the next 17
            // characters, the yyyyMMddTHH:mm:ss body.
            rs =  msg.substring(msg.lastIndexOf("stamp=") + 7, msg.lastIndexOf("stamp=") + 24);
            int tIndx = rs.indexOf("T");
            String tmpStr = rs.substring(tIndx + 1, tIndx + 3);
            // Adds 8 to the two-digit hour after "T"; for hour 20 this gives 28.
            tmpStr = String.valueOf(Integer.parseInt(tmpStr) + 8);
            Calendar cl = Calendar.getInstance();
            // Adding hour/24 to the day carries an overflowed hour into the next day (28/24 = 1),
            // relying on Calendar to roll the month or year when needed.
            cl.set(Integer.parseInt(rs.substring(0, 4)), Integer.parseInt(rs.substring(4, 6)) - 1, Integer.parseInt(rs.substring(6, 8)) + Integer.parseInt(tmpStr) / 24);
            // Keeps only the hour within the day: 28 % 24 = 4.
            tmpStr = String.valueOf(Integer.parseInt(tmpStr) % 24);
            // Hours 16 to 23 and 00 to 01 produce a single digit here ("0" to "9"), and it is
            // padded with a leading zero.
            if(tmpStr.length() == 1){
                tmpStr = "0" + tmpStr;
            }
            // Rebuilds the value as yyyy-MM-dd, two spaces, the shifted hour, then the original
            // ":mm:ss" tail, so hour 20 with :15:30 becomes "04:15:30" on the next day.
            rs = formatDateWithPattern(cl.getTime(), "yyyy-MM-dd") + "  " + tmpStr + rs.substring(tIndx + 3);

            System.out.println(rs);
        }
        else{
            // Without a stamp, falls back to the shifted current time in the same two-space
            // layout.
            rs = DateUtil.formatNowWithPattern("yyyy-MM-dd  HH:mm:ss");
        }

        return rs;
    }
}
