/*
 * Sorts UserInfo objects by the lowercase pinyin of getPy(), compared as plain strings; any other
 * element type throws ClassCastException.
 */
package com.ixronix.ContactsPlus;

import java.util.Comparator;

public class PinyinComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		UserInfo user1 = (UserInfo) o1;
		UserInfo user2 = (UserInfo) o2;
		String key1 = PinyinUtils.toPinyinLowerCase(user1.getPy());
		String key2 = PinyinUtils.toPinyinLowerCase(user2.getPy());
		return key1.compareTo(key2);
	}
}
