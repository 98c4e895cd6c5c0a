package com.ixronix.Picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.ixronix.ContactsPlus.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads pictures (a local file path or an http(s) address) into ImageViews off the main thread,
 * keeping decoded bitmaps in a memory cache. One shared instance: its worker count and queue
 * order (FIFO or LIFO) are fixed by the first getInstance call.
 */
public class ImageLoader {
	public enum Type {
		FIFO, LIFO
	}

	private static ImageLoader instance;
	private final LruCache<String, Bitmap> memoryCache;
	private final ThreadPoolExecutor pool;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(int threadCount, final Type type) {
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
		LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
			@Override
			public Runnable take() throws InterruptedException {
				return type == Type.LIFO ? takeLast() : takeFirst();
			}

			@Override
			public Runnable poll(long timeout, TimeUnit unit) throws InterruptedException {
				return type == Type.LIFO ? pollLast(timeout, unit) : pollFirst(timeout, unit);
			}
		};
		pool = new ThreadPoolExecutor(threadCount, threadCount, 30, TimeUnit.SECONDS, queue);
		pool.allowCoreThreadTimeOut(true);
	}

	public static ImageLoader getInstance() {
		return getInstance(3, Type.LIFO);
	}

	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (instance == null) {
			instance = new ImageLoader(threadCount < 1 ? 1 : threadCount, type);
		}
		return instance;
	}

	/** Makes the shared instance ahead of the first screen that shows pictures. */
	public static void init() {
		getInstance();
	}

	public void displayImage(String path, ImageView imageView) {
		loadImage(path, imageView);
	}

	/**
	 * Shows path in imageView: at once from the cache, else after loading it. When the view has
	 * been given another path meanwhile (list rows are reused), the late bitmap is not set.
	 */
	public void loadImage(final String path, final ImageView imageView) {
		if (path == null || path.length() == 0 || imageView == null) {
			return;
		}
		imageView.setTag(path);
		Bitmap cached = memoryCache.get(path);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(path);
				if (bitmap == null) {
					return;
				}
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** Loads path into the cache without showing it. */
	public void preload(final String path) {
		if (path == null || path.length() == 0 || memoryCache.get(path) != null) {
			return;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				fetch(path);
			}
		});
	}

	/** Forgets the cached bitmap of path, so the next load reads it again. */
	public void removeBitmapFromCache(String path) {
		if (path != null) {
			memoryCache.remove(path);
		}
	}

	/** The drawable resId with a red dot at its top right; count above 0 is written in the dot. */
	public Bitmap loadRedDotBadge(int resId, int count) {
		Context context = AppConfig.appContext != null ? AppConfig.appContext : app.util.CommonUtils.appContext;
		Bitmap src = BitmapFactory.decodeResource(context.getResources(), resId);
		if (src == null) {
			src = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		}
		Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.RED);
		float r = Math.max(4f, out.getWidth() / 6f);
		canvas.drawCircle(out.getWidth() - r, r, r, paint);
		if (count > 0) {
			paint.setColor(Color.WHITE);
			paint.setTextSize(r * 1.4f);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(String.valueOf(count), out.getWidth() - r, r * 1.5f, paint);
		}
		return out;
	}

	private Bitmap fetch(String path) {
		Bitmap bitmap = memoryCache.get(path);
		if (bitmap != null) {
			return bitmap;
		}
		try {
			if (path.startsWith("http://") || path.startsWith("https://")) {
				bitmap = decodeBytes(download(path));
			} else {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, opts);
				opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, 800);
				opts.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(path, opts);
			}
		} catch (Exception e) {
			Log.v("ImageLoader", path + " " + e.getMessage());
		}
		if (bitmap != null) {
			memoryCache.put(path, bitmap);
		}
		return bitmap;
	}

	private static Bitmap decodeBytes(byte[] data) {
		if (data == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, 800);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}

	private static int sampleSize(int w, int h, int max) {
		int sample = 1;
		while (w / (sample * 2) >= max || h / (sample * 2) >= max) {
			sample *= 2;
		}
		return sample;
	}

	private static byte[] download(String address) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(15000);
		if (conn.getResponseCode() != 200) {
			conn.disconnect();
			return null;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		return out.toByteArray();
	}
}
