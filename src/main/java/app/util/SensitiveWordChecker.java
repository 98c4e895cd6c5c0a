package app.util;

import android.content.Context;
import android.widget.Toast;

import com.ixronix.dh.R;

/**
 * Checks text before it is sent or saved: text holding a word of the list R.array.sensitive_words
 * is refused with a toast naming the word.
 */
public class SensitiveWordChecker {

	/** True when text holds none of the words; else shows a toast and gives false. */
	public static boolean isTextAllowed(Context context, String text) {
		if (text == null) {
			return true;
		}
		String[] words = context.getResources().getStringArray(R.array.sensitive_words);
		for (String word : words) {
			if (word.length() > 0 && text.contains(word)) {
				Toast.makeText(context, "内容含有敏感词：" + word, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}
}
