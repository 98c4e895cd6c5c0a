package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Picture helpers: scaled decoding, square and round crops, the icon size, JPEG copies under
 * the external "dh" folder, and downloading a picture to a file.
 */
public class BitmapUtils {
	/** Size in pixels of the icons that toIcon makes. */
	public static final int ICON_SIZE = 96;

	/**
	 * Decodes the picture at path, sampled down so that it is not much larger than maxWidth x
	 * maxHeight; null when it cannot be read.
	 */
	public static Bitmap loadScaledBitmap(Context context, String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= maxWidth || opts.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		opts.inSampleSize = sample;
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	public static Drawable getDrawableFromPath(String path, Context context) {
		Bitmap bitmap = loadScaledBitmap(context, path, 1000, 1000);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	/** The centre square of bitmap. */
	public static Bitmap toSquare(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int side = Math.min(w, h);
		return Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
	}

	/** bitmap scaled to ICON_SIZE x ICON_SIZE, as a mutable bitmap (callers draw on it). */
	public static Bitmap toIcon(Bitmap bitmap) {
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, ICON_SIZE, ICON_SIZE, true);
		return scaled.isMutable() ? scaled : scaled.copy(Bitmap.Config.ARGB_8888, true);
	}

	/** The picture at path as a circle of size x size pixels; null when it cannot be read. */
	public static Bitmap loadCircleBitmap(String path, int size) {
		Bitmap src = BitmapFactory.decodeFile(path);
		if (src == null) {
			return null;
		}
		Bitmap square = Bitmap.createScaledBitmap(toSquare(src), size, size, true);
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(square, new Rect(0, 0, size, size), new Rect(0, 0, size, size), paint);
		return out;
	}

	/** Writes bitmap as JPEG (quality) to external storage dh/&lt;folder&gt;/name. */
	public static void saveImageToFolder(Bitmap bitmap, String name, String folder, int quality) {
		File dir = new File(Environment.getExternalStorageDirectory() + "/dh/" + folder);
		dir.mkdirs();
		writeJpeg(bitmap, new File(dir, name), quality);
	}

	/** Writes bitmap as JPEG (quality) to external storage dh/.sendImage/name, the upload copy. */
	public static void saveSendImage(Bitmap bitmap, String name, int quality) {
		saveImageToFolder(bitmap, name, ".sendImage", quality);
	}

	private static void writeJpeg(Bitmap bitmap, File file, int quality) {
		if (bitmap == null) {
			return;
		}
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Downloads address into target (its folder is made); throws when the transfer fails. */
	public static void downloadToFile(String address, File target) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		if (conn.getResponseCode() != 200) {
			conn.disconnect();
			throw new IOException("HTTP " + conn.getResponseCode() + " " + address);
		}
		if (target.getParentFile() != null) {
			target.getParentFile().mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		boolean complete = false;
		try {
			in = conn.getInputStream();
			out = new FileOutputStream(target);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			complete = true;
		} finally {
			if (!complete && out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
				target.delete();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
			conn.disconnect();
		}
	}
}
