package com.ixronix.myspark.util;

import app.util.CommonUtils;

import java.util.List;

/**
 * Text helpers of the older screens: empty checks, dp sizes, tag values of notice bodies and short
 * dates. The shared parts are app.util.CommonUtils's.
 */
public class StringUtil extends CommonUtils {

	/** Values of attribute attr in every &lt;tag&gt; of content, e.g. ("meta", "WZVID"). */
	public static List<String> match(String content, String tag, String attr) {
		return getTagAttributeValues(content, tag, attr);
	}

	/** str with every character that is not a letter, digit, '_', '-' or '.' removed. */
	public static String StringFilter(String str) {
		if (str == null) {
			return null;
		}
		return str.replaceAll("[^\\p{L}\\p{N}_.\\-]", "").trim();
	}

	/** Short display of a time: "HH:mm" today, "MM-dd HH:mm" this year, else "yyyy-MM-dd". */
	public static String dateTool(String time) {
		return formatTime(time);
	}

	/** The day of a date-time text, "yyyy-MM-dd". */
	public static String dateToolSimple(String time) {
		if (time == null) {
			return "";
		}
		return time.length() >= 10 ? time.substring(0, 10) : time;
	}
}
