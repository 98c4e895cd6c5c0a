/*
 * Static helpers turn strings into Base64 text and back with Android's DEFAULT flags; the URL
 * variants swap some characters with square brackets around the plain calls.
 */
package com.ixronix.book;

import android.util.Base64;

public class Base64Codec {
	/**
	 * Base64解密
	 */
	public static String decode(String o){
		return new String(Base64.decode(o, Base64.DEFAULT));
	}
	/**
	 * 解码作为Url参数传递的base64字符串
	 */
	public static String decodeUrlSafe(String o){
		String urlStr = o.replace("[", "/");
		urlStr = urlStr.replace("]", "*");
		return new String(Base64.decode(urlStr, Base64.DEFAULT));
	}
	/**
	 * Base64加密
	 */
	public static String encode(String o){
		return Base64.encodeToString(o.getBytes(), Base64.DEFAULT);
	}
	/**
	 * 处理base64作为UrlGet请求字符串
	 */
	public static String encodeUrlSafe(String o){
		// DEFAULT flags break the output into lines, so the encoded text can contain newline
		// characters.
		String encode = Base64.encodeToString(o.getBytes(), Base64.DEFAULT);
		return encode.replace("/", "[").replace("*","]");
	}
}
