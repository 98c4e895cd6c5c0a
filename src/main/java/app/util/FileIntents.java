package app.util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.Locale;

/**
 * Intents that open a chat file in another app, chosen by the file's extension. A text with no
 * known extension (a plain chat message) gives null.
 */
public class FileIntents {

	private static final String[][] TYPES = {
			{".jpg", "image/*"}, {".jpeg", "image/*"}, {".png", "image/*"}, {".gif", "image/*"}, {".bmp", "image/*"},
			{".amr", "audio/*"}, {".mp3", "audio/*"}, {".wav", "audio/*"}, {".ogg", "audio/*"}, {".m4a", "audio/*"},
			{".mp4", "video/*"}, {".3gp", "video/*"}, {".avi", "video/*"}, {".rmvb", "video/*"},
			{".txt", "text/plain"}, {".html", "text/html"}, {".htm", "text/html"},
			{".pdf", "application/pdf"}, {".doc", "application/msword"}, {".docx", "application/msword"},
			{".xls", "application/vnd.ms-excel"}, {".xlsx", "application/vnd.ms-excel"},
			{".ppt", "application/vnd.ms-powerpoint"}, {".pptx", "application/vnd.ms-powerpoint"},
			{".apk", "application/vnd.android.package-archive"}, {".zip", "application/zip"},
			{".rar", "application/x-rar-compressed"}, {".chm", "application/x-chm"}};

	/** The type for path's extension, or null. */
	static String mimeType(String path) {
		if (path == null) {
			return null;
		}
		String lower = path.toLowerCase(Locale.ROOT).trim();
		for (String[] t : TYPES) {
			if (lower.endsWith(t[0])) {
				return t[1];
			}
		}
		return null;
	}

	/** ACTION_VIEW of the file at filePath with its type, or null when the extension is unknown. */
	public static Intent buildOpenIntent(String filePath) {
		String type = mimeType(filePath);
		if (type == null) {
			return null;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(filePath.trim())), type);
		return intent;
	}

	/** The same intent for a message's content when it is a file path. */
	public static Intent getFileIntent(String content) {
		return buildOpenIntent(content);
	}
}
