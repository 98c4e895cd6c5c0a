package app.util;

import android.content.Context;
import android.widget.Toast;

import com.ixronix.ContactsPlus.AppPrefs;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Checks text before it is sent or saved: text holding a word of the server's list (stored by
 * StartInfoLoader with AppPrefs.setSensitiveWords) is refused with a toast naming the word.
 */
public class SensitiveWordChecker {

	/** True when text holds none of the words; else shows a toast and gives false. */
	public static boolean isTextAllowed(Context context, String text) {
		if (text == null) {
			return true;
		}
		AppPrefs prefs = new AppPrefs(context);
		prefs.initPrefs();
		JSONArray words;
		try {
			words = new JSONArray(prefs.getSensitiveWords());
		} catch (JSONException e) {
			return true; // no list stored
		}
		for (int i = 0; i < words.length(); i++) {
			String word = words.optString(i);
			if (word.length() > 0 && text.contains(word)) {
				Toast.makeText(context, "内容含有敏感词：" + word, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}
}
