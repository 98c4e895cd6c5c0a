package com.zenlator.jtgj.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zenlator.jtgj.account.PrefsStore;
import com.zenlator.jtgj.application.WZApplication;
import com.zenlator.jtgj.model.ContactModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Static helpers of the app: text checks and conversions, dates and times, screen sizes, device
 * and package facts, and short tips. Date strings are "yyyy-MM-dd", times "HH:mm:ss" (or
 * "HH:mm"), date-times "yyyy-MM-dd HH:mm:ss", all in the default time zone.
 */
public class StringUtils2 {

    private static final String DEVICE_ID_KEY = "deviceId";

    // ---- text ----

    /** True for null, "" and the text "null" (what optString gives for a JSON null). */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0 || "null".contentEquals(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    /** Like isEmpty, and also true for text of white space only. */
    public static boolean isBlank(CharSequence text) {
        return isEmpty(text) || text.toString().trim().length() == 0;
    }

    /** value, or def when value is empty (see isEmpty). */
    public static String orDefault(String value, String def) {
        return isEmpty(value) ? def : value;
    }

    public static String valueOrDefault(String value, String def) {
        return orDefault(value, def);
    }

    /** True when the text is one or more ASCII letters, e.g. an index letter "Z"; "#" gives false. */
    public static boolean isLetter(String text) {
        return text != null && text.matches("[A-Za-z]+");
    }

    /**
     * Kind of a search keyword: 0 digits only (a phone number), 1 ASCII letters only (pinyin),
     * 2 containing a Chinese character (a name), 3 anything else, "" included.
     */
    public static int getInputType(String keyword) {
        if (keyword == null || keyword.length() == 0) {
            return 3;
        }
        if (keyword.matches("[0-9]+")) {
            return 0;
        }
        if (keyword.matches("[A-Za-z]+")) {
            return 1;
        }
        if (keyword.matches(".*[\\u4e00-\\u9fa5].*")) {
            return 2;
        }
        return 3;
    }

    /**
     * The visible text of an HTML fragment: tags dropped, entities decoded, non-breaking spaces
     * made plain and the ends trimmed. "&lt;p&gt;a&amp;b&lt;/p&gt;" gives "<p>a&b</p>", so text
     * stored escaped needs two passes. null gives "".
     */
    public static String toPlainText(String html) {
        if (html == null) {
            return "";
        }
        String text = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString()
                : Html.fromHtml(html).toString();
        // U+FFFC stands in for images; it is not text.
        return text.replace('\u00a0', ' ').replace("\ufffc", "").trim();
    }

    public static String getPlainText(String html) {
        return toPlainText(html);
    }

    public static String formatText(String html) {
        return toPlainText(html);
    }

    /**
     * Reverses the text. The transform is its own inverse, so Base64Utils applies it both after
     * encoding and before decoding.
     */
    public static String scramble(String text) {
        return new StringBuilder(text).reverse().toString();
    }

    /** The scrambled form of already Base64-encoded text, as the login endpoints expect it. */
    public static String encode(String base64) {
        return scramble(base64);
    }

    /** Reads the stream to its end as UTF-8 text and closes it. */
    public static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /** Writes text as UTF-8 to the file at path, replacing it; a failure is only logged. */
    public static void writeString(String path, String text) {
        FileOutputStream out = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    // ---- contacts ----

    /** The contacts that have a mobile number (ch), in order; the list given is not changed. */
    public static List<ContactModel> toContactList(ArrayList<ContactModel> contacts) {
        List<ContactModel> result = new ArrayList<>();
        if (contacts != null) {
            for (ContactModel contact : contacts) {
                if (!isEmpty(contact.getCh())) {
                    result.add(contact);
                }
            }
        }
        return result;
    }

    /**
     * Drops repeated contacts, keeping the first: two entries are the same person when their ids
     * match, or, without ids, when name and mobile match.
     */
    public static ArrayList<ContactModel> filterContacts(ArrayList<ContactModel> contacts) {
        ArrayList<ContactModel> result = new ArrayList<>();
        if (contacts == null) {
            return result;
        }
        Set<String> seen = new HashSet<>();
        for (ContactModel contact : contacts) {
            String key = !isEmpty(contact.getId()) ? "id:" + contact.getId()
                    : "xm:" + contact.getXm() + "/" + contact.getCh();
            if (seen.add(key)) {
                result.add(contact);
            }
        }
        return result;
    }

    // ---- dates and times ----

    /** The current time in the given pattern, e.g. "yyyy-MM-dd". */
    public static String formatCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static String formatNow(String pattern) {
        return formatCurrentDate(pattern);
    }

    public static String getCurrentTime(String pattern) {
        return formatCurrentDate(pattern);
    }

    public static String formatDate(String pattern) {
        return formatCurrentDate(pattern);
    }

    /**
     * Formats epoch milliseconds given as text ("1700000000000") in pattern, or in
     * "yyyy-MM-dd HH:mm:ss" when pattern is empty. Text that is not a number comes back as it was.
     */
    public static String formatTime(String millis, String pattern) {
        try {
            long time = Long.parseLong(millis.trim());
            String p = isEmpty(pattern) ? "yyyy-MM-dd HH:mm:ss" : pattern;
            return new SimpleDateFormat(p, Locale.getDefault()).format(new Date(time));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    /**
     * A short form of a "yyyy-MM-dd HH:mm:ss" date-time for lists: "HH:mm" today, "MM-dd HH:mm"
     * earlier this year, "yyyy-MM-dd" before that. Text that does not parse comes back as it was.
     */
    public static String formatTime(String dateTime) {
        Long millis = parseMillis(dateTime);
        if (millis == null) {
            return dateTime == null ? "" : dateTime;
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        String pattern;
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDateTime(String dateTime) {
        return formatTime(dateTime);
    }

    /** "yyyy-MM-dd" (anything after the date is ignored) to a Date; null when it does not parse. */
    public static Date parseDate(String date) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date stringToDate(String date) {
        return parseDate(date);
    }

    /**
     * "HH:mm" or "HH:mm:ss" to a Time whose toString is "HH:mm:ss"; "" (or text that does not
     * parse) gives 00:00:00, so the result is never null.
     */
    public static Time parseTime(String time) {
        if (time != null) {
            String t = time.trim();
            if (t.matches("\\d{1,2}:\\d{2}")) {
                t = t + ":00";
            }
            if (t.matches("\\d{1,2}:\\d{2}:\\d{2}")) {
                return Time.valueOf(t);
            }
        }
        return Time.valueOf("00:00:00");
    }

    public static Time toRestTime(String time) {
        return parseTime(time);
    }

    /**
     * Minutes from start to end, both "HH:mm:ss" (or "HH:mm") of the same day: "09:00:00" to
     * "09:15:30" gives 15. Negative when end comes first.
     */
    public static int getMinuteDiff(String start, String end) {
        long diff = parseTime(end).getTime() - parseTime(start).getTime();
        return (int) (diff / 60000L);
    }

    /** 1 for Monday up to 7 for Sunday of a "yyyy-MM-dd" date; 0 when it does not parse. */
    public static int getDayOfWeek(String date) {
        Date d = parseDate(date);
        if (d == null) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    /** True when a is strictly earlier than b; both date-times ("yyyy-MM-dd HH:mm[:ss]"). */
    public static boolean isBefore(String a, String b) {
        return compare(a, b) < 0;
    }

    public static boolean isDateBefore(String a, String b) {
        return compare(a, b) < 0;
    }

    /** True when a is not later than b. */
    public static boolean isDateNotAfter(String a, String b) {
        return compare(a, b) <= 0;
    }

    /** True when a and b are in order: a is not later than b. */
    public static boolean isDateInOrder(String a, String b) {
        return compare(a, b) <= 0;
    }

    /** Compares two date-times; text that does not parse counts as the earliest time. */
    private static int compare(String a, String b) {
        Long ta = parseMillis(a);
        Long tb = parseMillis(b);
        long la = ta == null ? Long.MIN_VALUE : ta;
        long lb = tb == null ? Long.MIN_VALUE : tb;
        return Long.compare(la, lb);
    }

    private static Long parseMillis(String dateTime) {
        if (dateTime == null) {
            return null;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            format.setLenient(false);
            try {
                return format.parse(dateTime.trim()).getTime();
            } catch (ParseException e) {
                // try the next, shorter pattern
            }
        }
        return null;
    }

    // ---- screen ----

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Focuses the field and opens the soft keyboard for it once the window has settled. */
    public static void showKeyboard(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }

    // ---- tips ----

    /**
     * Shows msg for 1.5 s in a QMUI tip whose icon is type (2 success, 3 fail, 4 info). Outside an
     * activity, or in one that is finishing, a plain toast is shown instead.
     */
    public static void showToast(Context context, String msg, int type) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(context)
                .setIconType(type)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        final Activity activity = (Activity) context;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean destroyed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        && activity.isDestroyed();
                if (!destroyed && tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            }
        }, 1500);
    }

    public static void showMessage(Context context, String msg, int type) {
        showToast(context, msg, type);
    }

    public static void showTip(Context context, String msg, int type) {
        showToast(context, msg, type);
    }

    // ---- device and package ----

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The app's code on the update server, its package name. */
    public static String getAppCode(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return context.getPackageName();
    }

    private static PackageInfo packageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The installed versionName, "" when the package has none. */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context, 0);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /** The installed versionCode, 0 when unknown. */
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context, 0);
        return info == null ? 0 : info.versionCode;
    }

    public static int getLocalVersion(Context context) {
        return getVersionCode(context);
    }

    /**
     * True when remote is a newer dotted version than local: "1.2.10" is newer than "1.2.9", and
     * "1.3" than "1.2.9". Parts that are not numbers count as 0.
     */
    public static Boolean isNewVersion(String local, String remote) {
        if (isEmpty(remote)) {
            return false;
        }
        String[] l = (local == null ? "" : local).split("\\.");
        String[] r = remote.split("\\.");
        for (int i = 0; i < Math.max(l.length, r.length); i++) {
            int lv = i < l.length ? versionPart(l[i]) : 0;
            int rv = i < r.length ? versionPart(r[i]) : 0;
            if (rv != lv) {
                return rv > lv;
            }
        }
        return false;
    }

    public static boolean hasNewVersion(String local, String remote) {
        return isNewVersion(local, remote);
    }

    private static int versionPart(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /** A random id made on first use and kept in the store, so it stays the same per install. */
    public static String getDeviceId(PrefsStore store) {
        String id = store.getString(DEVICE_ID_KEY);
        if (isEmpty(id)) {
            id = UUID.randomUUID().toString();
            store.putString(DEVICE_ID_KEY, id);
        }
        return id;
    }

    public static String getDeviceId(Context context) {
        PrefsStore store = new PrefsStore(context);
        store.init();
        return getDeviceId(store);
    }

    /**
     * SHA-1 of the app's signing certificate as upper-case hex pairs joined by ':', e.g.
     * "AB:01:..."; "" when the package has no signature.
     */
    public static String getSignatureSha1(Context context) {
        PackageInfo info = packageInfo(context, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        try {
            Signature signature = info.signatures[0];
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signature.toByteArray());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) {
                    sb.append(':');
                }
                sb.append(String.format(Locale.US, "%02X", digest[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** CRC-32 of classes.dex inside the installed APK; 0 when it cannot be read. */
    public static long getDexHash(Context context) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(context.getApplicationInfo().sourceDir);
            ZipEntry entry = zip.getEntry("classes.dex");
            return entry == null ? 0L : entry.getCrc();
        } catch (Exception e) {
            return 0L;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /** True when an activity of this class is at the top or the bottom of one of the app's tasks. */
    public static boolean isActivityRunning(String className, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo task : am.getRunningTasks(Integer.MAX_VALUE)) {
            if ((task.topActivity != null && className.equals(task.topActivity.getClassName()))
                    || (task.baseActivity != null && className.equals(task.baseActivity.getClassName()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Folder for compressed pictures, "<external files>/jtgj/.temp/", made if missing.
     */
    public static String getCompressSavePath() {
        File dir = new File(WZApplication.context.getExternalFilesDir(null), "jtgj/.temp/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }
}
