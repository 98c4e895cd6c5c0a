/*
 * Converts text to toneless pinyin with pinyin4j, using the first reading of each character. Two
 * methods build uppercase initials and one builds full lowercase syllables; a null argument throws
 * in all three.
 */
package com.ixronix.ContactsPlus;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
	public static String toPinyinInitials(String chineseText) {
		char[] chars = chineseText.toCharArray();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		String result = "";

		for (int i = 0; i < chars.length; i++) {
			// Characters above U+0080 are looked up, and one with no reading (a null array) is
			// kept unchanged. So a character whose first reading is zhang becomes Z, while digits
			// and Latin letters are copied as they are.
			if (chars[i] > '\u0080') {
				try {
					String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(chars[i], format);
					result = result + (pinyin != null ? pinyin[0].charAt(0) : chars[i]);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				result = result + chars[i];
			}
		}

		return result;
	}

	public static String toPinyinInitialsSafe(String chineseText) {
		char[] chars = chineseText.toCharArray();
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		String result = "";

		for (int i = 0; i < chars.length; i++) {
			if (chars[i] > '\u0080') {
				try {
					// Unlike toPinyinInitials, a character with no reading raises a
					// NullPointerException, which is caught below, and that character is dropped
					// from the result.
					result = result + PinyinHelper.toHanyuPinyinStringArray(chars[i], format)[0].charAt(0);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				result = result + chars[i];
			}
		}

		return result;
	}

	public static String toPinyinLowerCase(String chineseText) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		char[] chars = chineseText.trim().toCharArray();
		String result = "";

		// The try wraps the whole loop, so any failure returns only the text converted so far.
		try {
			for (int i = 0; i < chars.length; i++) {
				String charStr = Character.toString(chars[i]);
				// Only the U+4E00 to U+9FA5 range is converted, into the whole syllable with ü
				// written as v; other characters are copied.
				if (charStr.matches("[\\u4E00-\\u9FA5]+")) {
					result = result + PinyinHelper.toHanyuPinyinStringArray(chars[i], format)[0];
				} else {
					result = result + Character.toString(chars[i]);
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}
