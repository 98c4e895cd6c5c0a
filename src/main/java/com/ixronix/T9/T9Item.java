package com.ixronix.T9;

/**
 * One staff member for the dial-pad search: name, phone, department, and the digit keys of the
 * name's full pinyin and of its initials (a-c 2, d-f 3, ... w-z 9).
 */
public class T9Item {
	public String name;
	public String phone;
	public String department;
	public String pinyinKeys;
	public String initialKeys;

	public T9Item(String name, String phone, String department, String pinyin, String initials) {
		this.name = name;
		this.phone = phone;
		this.department = department;
		this.pinyinKeys = toKeys(pinyin);
		this.initialKeys = toKeys(initials);
	}

	/** Digits of the letters of text; other characters are dropped. */
	public static String toKeys(String text) {
		StringBuilder sb = new StringBuilder();
		if (text == null) {
			return "";
		}
		for (char c : text.toLowerCase().toCharArray()) {
			if (c >= 'a' && c <= 'z') {
				sb.append("22233344455566677778889999".charAt(c - 'a'));
			} else if (c >= '0' && c <= '9') {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** True when the typed digits start the phone, the initials or the full pinyin keys. */
	public boolean matches(String digits) {
		return (phone != null && phone.contains(digits)) || initialKeys.startsWith(digits)
				|| pinyinKeys.startsWith(digits);
	}
}
