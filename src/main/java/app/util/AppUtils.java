package app.util;

/**
 * The shared helpers under the name some screens use; all of them are CommonUtils's.
 */
public class AppUtils extends CommonUtils {
	/** True when pinyin starts with a letter A-Z. */
	public static boolean hasPinyinInitial(String pinyin) {
		return isValidInitial(pinyin);
	}
}
