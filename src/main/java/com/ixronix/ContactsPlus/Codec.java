package com.ixronix.ContactsPlus;

/** Encoding of request signatures and the stored token: the hex MD5 of the text. */
public class Codec {
	public static String encode(String text) {
		return Md5Util.md5(text);
	}
}
