package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.Md5Util;
import com.ixronix.dh.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Shared helpers of the older screens: text checks, dates, dp sizes, small dialogs and toasts,
 * the request parameters every server call carries, small text files kept in the app's files
 * folder, and the HTML tag pickers used on notice bodies.
 */
public class CommonUtils {
	/** Application context, set by init / initForPackage. */
	public static Context appContext;
	public static String packageName;

	private static final String SETTINGS_FILE = "common_settings";

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static void initForPackage(Context context, String pkg) {
		init(context);
		packageName = pkg;
	}

	// ------------------------------------------------------------------ text
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static boolean isBlank(String s) {
		return isEmpty(s);
	}

	public static boolean isNullOrEmpty(String s) {
		return isEmpty(s);
	}

	public static boolean isEmptyText(String s) {
		return isEmpty(s);
	}

	public static boolean isEmptyString(String s) {
		return isEmpty(s);
	}

	/** A user id is usable when it is set and is not the text "null". */
	public static boolean isValidUserId(String userId) {
		return !isEmpty(userId) && !"null".equals(userId);
	}

	/** True when the first letter of a pinyin is A-Z (upper or lower case). */
	public static boolean isValidInitial(String pinyin) {
		if (isEmpty(pinyin)) {
			return false;
		}
		char c = Character.toUpperCase(pinyin.charAt(0));
		return c >= 'A' && c <= 'Z';
	}

	/** China Mobile number blocks: 134-139, 147, 150-152, 157-159, 178, 182-184, 187, 188, 198. */
	public static boolean isChinaMobile(String phone) {
		if (phone == null) {
			return false;
		}
		return phone.matches("^1(3[4-9]|47|5[0-27-9]|78|8[2-478]|98)\\d{8}$");
	}

	/** Drops HTML tags and the common entities, leaving the plain text. */
	public static String stripHtml(String html) {
		if (html == null) {
			return "";
		}
		return html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("&lt;", "<")
				.replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&").trim();
	}

	/** URL-decodes a value taken from a tag attribute; undecodable text comes back as it is. */
	public static String decodeValue(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	/** Turns an attribute value back into a plain address (entities resolved, blanks trimmed). */
	public static String normalizeValue(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("&amp;", "&").trim();
	}

	// ------------------------------------------------------------------ tags of notice bodies
	/**
	 * Values of attribute attr in every &lt;tag ...&gt; of html, in order, e.g. ("img", "src") gives
	 * the image addresses and ("mate", "WZIMG") the cover images that notices carry.
	 */
	public static ArrayList<String> getTagAttributeValues(String html, String tag, String attr) {
		ArrayList<String> values = new ArrayList<String>();
		if (html == null) {
			return values;
		}
		Matcher tagMatcher = Pattern.compile("<" + tag + "\\b[^>]*>", Pattern.CASE_INSENSITIVE).matcher(html);
		Pattern attrPattern = Pattern.compile("\\b" + attr + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))",
				Pattern.CASE_INSENSITIVE);
		while (tagMatcher.find()) {
			Matcher m = attrPattern.matcher(tagMatcher.group());
			if (m.find()) {
				String v = m.group(2) != null ? m.group(2) : (m.group(3) != null ? m.group(3) : m.group(4));
				if (v.endsWith("/")) {
					v = v.substring(0, v.length() - 1);
				}
				values.add(v);
			}
		}
		return values;
	}

	public static ArrayList<String> getTagValues(String html, String tag, String attr) {
		return getTagAttributeValues(html, tag, attr);
	}

	public static ArrayList<String> getTagAttributes(String html, String tag, String attr) {
		return getTagAttributeValues(html, tag, attr);
	}

	public static ArrayList<String> extractTagValues(String html, String tag, String attr) {
		return getTagAttributeValues(html, tag, attr);
	}

	public static ArrayList<String> extractTagAttributes(String html, String tag, String attr) {
		return getTagAttributeValues(html, tag, attr);
	}

	public static ArrayList<String> extractAttributes(String html, String tag, String attr) {
		return getTagAttributeValues(html, tag, attr);
	}

	public static ArrayList<String> extractAttrValues(String html, String tag, String attr) {
		return getTagAttributeValues(html, tag, attr);
	}

	public static ArrayList<String> findTagValues(String html, String tag, String attr) {
		return getTagAttributeValues(html, tag, attr);
	}

	/** Attachment links of a notice body: href of each &lt;a&gt; mapped to the link's text. */
	public static HashMap<String, String> getFileNames(String html) {
		HashMap<String, String> names = new HashMap<String, String>();
		if (html == null) {
			return names;
		}
		Matcher m = Pattern.compile("<a\\b[^>]*href\\s*=\\s*[\"']([^\"']*)[\"'][^>]*>(.*?)</a>",
				Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
		while (m.find()) {
			names.put(m.group(1), stripHtml(m.group(2)));
		}
		return names;
	}

	public static HashMap<String, String> extractFileNames(String html) {
		return getFileNames(html);
	}

	public static HashMap<String, String> parseFileNames(String html) {
		return getFileNames(html);
	}

	// ------------------------------------------------------------------ dates
	public static String formatNow(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}

	public static String formatCurrentDate(String pattern) {
		return formatNow(pattern);
	}

	public static String getCurrentDate(String pattern) {
		return formatNow(pattern);
	}

	public static String getCurrentTime(String pattern) {
		return formatNow(pattern);
	}

	/**
	 * A date-time text ("yyyy-MM-dd ...") gives its day, "yyyy-MM-dd"; any other text is taken as
	 * a pattern and gives today in it.
	 */
	public static String formatDate(String value) {
		if (value != null && value.matches("^\\d{4}-\\d{1,2}-\\d{1,2}.*")) {
			return value.length() >= 10 ? value.substring(0, 10) : value;
		}
		return formatNow(value);
	}

	/**
	 * Short display of a time ("yyyy-MM-dd HH:mm:ss" or milliseconds): "HH:mm" today, "MM-dd HH:mm"
	 * this year, "yyyy-MM-dd" before. Text that is neither comes back as it is.
	 */
	public static String formatTime(String value) {
		if (value == null) {
			return "";
		}
		Date date = null;
		try {
			if (value.matches("^\\d{10,13}$")) {
				long t = Long.parseLong(value);
				date = new Date(value.length() == 10 ? t * 1000 : t);
			} else {
				date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(value);
			}
		} catch (Exception e) {
			try {
				date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(value);
			} catch (ParseException e1) {
				return value;
			}
		}
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			if (c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
				return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
			}
			return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
	}

	/** The day offset days from today, "yyyy-MM-dd". */
	public static String getDateString(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
	}

	/** True when time a ("yyyy-MM-dd HH:mm:ss") is before time b. */
	public static boolean isBefore(String a, String b) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		try {
			return f.parse(a).before(f.parse(b));
		} catch (ParseException e) {
			return false;
		}
	}

	public static int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** Month 1-12. */
	public static int getMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	public static int getDayOfMonth() {
		return getDay();
	}

	public static int currentYear() {
		return getYear();
	}

	/** Month 0-11, as DatePickerDialog takes it. */
	public static int currentMonth() {
		return Calendar.getInstance().get(Calendar.MONTH);
	}

	public static int currentDay() {
		return getDay();
	}

	public static String getCurrentYear() {
		return String.valueOf(getYear());
	}

	/** Milliseconds since 1970 as text. */
	public static String getTimestamp() {
		return String.valueOf(System.currentTimeMillis());
	}

	public static String currentTimestamp() {
		return getTimestamp();
	}

	// ------------------------------------------------------------------ sizes
	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int dip2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int dp2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** Lets the window draw under a translucent status bar. */
	public static void applyTranslucentStatus(Context activity) {
		((Activity) activity).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}

	public static void hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	// ------------------------------------------------------------------ toasts and dialogs
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showMessage(Context context, String msg) {
		showToast(context, msg);
	}

	public static void showTip(Context context, String msg) {
		showToast(context, msg);
	}

	/** A message with one OK button; dismissListener runs when it closes. */
	public static void showAlert(Context context, String msg, DialogInterface.OnDismissListener dismissListener) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", null).create();
		dialog.setOnDismissListener(dismissListener);
		dialog.show();
	}

	public static void showMessageDialog(Context context, String msg, DialogInterface.OnDismissListener dismissListener) {
		showAlert(context, msg, dismissListener);
	}

	public static void showTipDialog(Context context, String msg, DialogInterface.OnDismissListener dismissListener) {
		showAlert(context, msg, dismissListener);
	}

	public static void showConfirmDialog(Context context, String msg, DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener) {
		showTitledConfirmDialog(context, "提示", msg, true, okListener, cancelListener);
	}

	public static void showTitledConfirmDialog(Context context, String title, String msg, boolean cancelable,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(cancelable)
				.setPositiveButton("确定", okListener).setNegativeButton("取消", cancelListener).show();
	}

	// ------------------------------------------------------------------ phone
	/** Dials number at once (ACTION_CALL); needs CALL_PHONE, else SecurityException. */
	public static void callPhone(String number, Context context) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** True when the phone has two call-capable SIM accounts. */
	public static boolean isDualSim(Context context) {
		try {
			TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
			List<PhoneAccountHandle> accounts = tm.getCallCapablePhoneAccounts();
			return accounts != null && accounts.size() >= 2;
		} catch (SecurityException e) {
			return false;
		}
	}

	/** Dials number on SIM slot (0 or 1). */
	public static void callWithSim(Context context, int slot, String number) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
			List<PhoneAccountHandle> accounts = tm.getCallCapablePhoneAccounts();
			if (accounts != null && slot < accounts.size()) {
				intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, accounts.get(slot));
			}
		} catch (SecurityException e) {
			Log.v("callWithSim", "" + e.getMessage());
		}
		context.startActivity(intent);
	}

	/** Asks for the permissions the contacts book works with (calls, contacts, call log, storage). */
	public static void checkPermissions(Activity activity, Context context) {
		String[] permissions = new String[] { Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
				Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_EXTERNAL_STORAGE };
		ArrayList<String> missing = new ArrayList<String>();
		for (String p : permissions) {
			if (context.checkCallingOrSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
				missing.add(p);
			}
		}
		if (!missing.isEmpty()) {
			activity.requestPermissions(missing.toArray(new String[0]), 1);
		}
	}

	/** True when activity className is the top one of this app's task. */
	public static boolean isActivityTop(String className, Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return false;
		}
		return className.equals(tasks.get(0).topActivity.getClassName());
	}

	/** Wi-Fi address of the device, "a.b.c.d". */
	public static String getLocalIpAddress(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int ip = wm.getConnectionInfo().getIpAddress();
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}

	/** CRC of the classes.dex in the installed package, 0 when it cannot be read. */
	public static long getDexChecksum(Context context) {
		ZipFile zip = null;
		try {
			zip = new ZipFile(context.getPackageCodePath());
			ZipEntry entry = zip.getEntry("classes.dex");
			return entry == null ? 0 : entry.getCrc();
		} catch (IOException e) {
			return 0;
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// ------------------------------------------------------------------ request parameters
	/** Request signature: md5 of the phone number followed by the timestamp. */
	public static String makeKeyCode(String phone, String timestamp) {
		return Md5Util.md5("" + phone + timestamp);
	}

	public static String getKeyCode(Context context, String timestamp) {
		return makeKeyCode(userPhone(context), timestamp);
	}

	public static String buildSignature(Context context, String timestamp) {
		return getKeyCode(context, timestamp);
	}

	/** "sjhm=..&_timestamp=..&_keycode=.." for phone. */
	public static String buildSignParams(String phone) {
		String ts = getTimestamp();
		return "sjhm=" + phone + "&_timestamp=" + ts + "&_keycode=" + makeKeyCode(phone, ts);
	}

	/** The parameters every request carries: the user's phone and group code, and the signature. */
	public static String getCommonParams(Context context) {
		AppPrefs prefs = new AppPrefs(context);
		prefs.initPrefs();
		String phone = prefs.getPhoneNumber();
		String ts = getTimestamp();
		return "sjhm=" + phone + "&jtbm=" + prefs.getGroupCode() + "&_timestamp=" + ts + "&_keycode="
				+ makeKeyCode(phone, ts);
	}

	public static String getUrlParams(Context context) {
		return getCommonParams(context);
	}

	public static String buildCommonParams(Context context) {
		return getCommonParams(context);
	}

	public static String buildQueryString(Context context) {
		return getCommonParams(context);
	}

	public static String buildDeviceParams(Context context) {
		return getCommonParams(context);
	}

	private static String userPhone(Context context) {
		AppPrefs prefs = new AppPrefs(context);
		prefs.initPrefs();
		return prefs.getPhoneNumber();
	}

	/** Cookie header value for the session. */
	public static String buildCookie(String session) {
		return "sjhm=" + session;
	}

	public static String getCookie(String session) {
		return buildCookie(session);
	}

	public static String getCookieHeader(String session) {
		return buildCookie(session);
	}

	// ------------------------------------------------------------------ small stores
	/** Text kept under name in the app's files folder; "" when there is none. */
	public static String readFile(String name, Context context) {
		return readFileText(new File(context.getFilesDir(), name).getPath());
	}

	public static void writeFile(String name, String text, Context context) {
		writeTextFile(new File(context.getFilesDir(), name).getPath(), text);
	}

	public static String readCache(String name, Context context) {
		return readFile(name, context);
	}

	public static String getCachedData(String name, Context context) {
		return readFile(name, context);
	}

	public static String readSetting(String name, Context context) {
		return readFile(name, context);
	}

	public static void writeCache(String name, String text, Context context) {
		writeFile(name, text, context);
	}

	public static void saveCache(String name, String text, Context context) {
		writeFile(name, text, context);
	}

	public static void saveSetting(String name, String text, Context context) {
		writeFile(name, text, context);
	}

	public static void saveToFile(String name, String text, Context context) {
		writeFile(name, text, context);
	}

	public static String readFileText(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return "";
		}
		try {
			InputStream in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
			in.close();
			return new String(data, 0, off, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static void writeTextFile(String path, String text) {
		try {
			File file = new File(path);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			OutputStream out = new FileOutputStream(file);
			out.write(("" + text).getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Writes (or with append adds) text as it is to the log file at path. */
	public static void writeLog(String path, String text, boolean append) {
		try {
			File file = new File(path);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			FileWriter w = new FileWriter(file, append);
			w.write(text);
			w.close();
		} catch (IOException e) {
			Log.v("writeLog", "" + e.getMessage());
		}
	}

	public static void setPreference(String key, String value, Context context) {
		context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getPreference(String key, Context context) {
		return context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE).getString(key, "");
	}

	/** Notes the day a request was last submitted. */
	public static void saveSubmitState(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE).edit();
		editor.putString("submitDate", formatNow("yyyy-MM-dd"));
		editor.commit();
	}

	/** Copies file into the app's files folder under name. */
	public static void copyToFilesDir(String name, File file, Context context) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(file);
			out = new FileOutputStream(new File(context.getFilesDir(), name));
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			out = null;
		} catch (IOException e) {
			Log.v("copyToFilesDir", "" + e.getMessage());
			new File(context.getFilesDir(), name).delete();
		} finally {
			closeQuietly(out);
			closeQuietly(in);
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				Log.v("closeQuietly", "" + e.getMessage());
			}
		}
	}

	/** Opens file with an app that shows its type. */
	public static void openFile(File file, Context context) {
		String name = file.getName();
		String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		context.startActivity(intent);
	}

	/** File type icons by file name postfix. */
	public static HashMap<String, Integer> getIconMap() {
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		map.put("doc", R.drawable.file_word);
		map.put("docx", R.drawable.file_word);
		map.put("xls", R.drawable.file_excel);
		map.put("xlsx", R.drawable.file_excel);
		map.put("ppt", R.drawable.file_ppt);
		map.put("pptx", R.drawable.file_ppt);
		map.put("pdf", R.drawable.file_pdf);
		map.put("txt", R.drawable.file_txt);
		map.put("jpg", R.drawable.file_picture);
		map.put("png", R.drawable.file_picture);
		map.put("gif", R.drawable.file_gif);
		map.put("mp3", R.drawable.file_audio);
		map.put("amr", R.drawable.file_audio);
		map.put("mp4", R.drawable.file_video);
		map.put("3gp", R.drawable.file_video);
		map.put("zip", R.drawable.file_zip);
		map.put("rar", R.drawable.file_zip);
		return map;
	}

	/** A black-on-white QR code of text, width x height pixels; null when it cannot be made. */
	public static Bitmap createQrCode(String text, int width, int height) {
		try {
			HashMap<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
