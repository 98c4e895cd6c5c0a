package com.helper.common.util;

/** Text checks of the share screen. */
public class StringHelper {
	public static boolean isNotEmpty(String s) {
		return s != null && s.trim().length() > 0;
	}
}
