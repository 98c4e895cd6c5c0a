package com.ixronix.myspark.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.util.BitmapUtils;

import java.io.File;
import java.io.IOException;

/**
 * The picture helpers under the chat's older names; the work is app.util.BitmapUtils's.
 */
public class BitmapUtil extends BitmapUtils {

	/** The picture at path cut to a circle of size pixels, or null when it can't be read. */
	public static Bitmap createCircleImage(String path, int size) {
		return loadCircleBitmap(path, size);
	}

	/** The picture file at path as a drawable, scaled down for a chat row. */
	public static Drawable compressDrawable(String path, Context context) {
		return getDrawableFromPath(path, context);
	}

	/** Downloads the picture at address into file. */
	public static void readBitmapByIn(String address, File file) throws IOException {
		downloadToFile(address, file);
	}
}
