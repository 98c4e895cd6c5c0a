package com.ixronix.myspark.util;

import android.content.Intent;

import app.util.FileIntents;

/** The file-opening intent under the chat's older name; see app.util.FileIntents. */
public class OpenFileUtil {

	/** An intent that views the file at filePath, or null when the text is no known file. */
	public static Intent openFile(String filePath) {
		return FileIntents.buildOpenIntent(filePath);
	}
}
