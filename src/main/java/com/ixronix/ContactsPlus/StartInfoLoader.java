/*
 * Supplies the splash screen. requestStartInfo asks the server for base info and caches three
 * things in AppPrefs: the STARTUP_INFO object, and the ADVERT_INFO and SENSITIVE_WORDS arrays as
 * JSON strings. It also starts downloading the startup picture into dh/.temp on external storage.
 * The other public methods read only that cache: loadStartPic decodes the downloaded picture
 * scaled to an ImageView or falls back to a bundled loading page, getStartupInfo and getAdvertList
 * copy the JSON into BookDetail objects, and getDelayMillis turns the delay into milliseconds.
 * Before any successful request, they give the bundled page, unfilled BookDetail data and a
 * one-second delay.
 */
package com.ixronix.ContactsPlus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.newUI.BookDetail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.BitmapUtils;
import app.util.CommonUtils;

public class StartInfoLoader {

	private Context context;
	private AppPrefs prefs;
	private String url;

	public StartInfoLoader(Context _context, String _url) {
		context = _context;
		url = _url;
		prefs = new AppPrefs(context);
		prefs.initPrefs();
		// A null or empty url is replaced by the server's base-info query, carrying group code,
		// phone number, version and device id; initPrefs is called before the prefs are read.
		if (url == null || url.equals("")) {
			url = "http://" + AppConfig.serverHost + AppConfig.serverPort
					+ "/" + AppConfig.contactsClientName
					+ "/servlet/BaseQuestServ?ACTION=GET_BASE_INFO&JTBM="
					+ prefs.getGroupCode() + "&SJHM=" + prefs.getPhoneNumber() + "&VERSION=" + AppConfig.selectedId
					+ "&APP=" + AppConfig.deviceId;
		}
		Log.v("startinfo url--->", url);
	}

	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Sampling applies only when both sides exceed the request, and it uses the width ratio
		// rounded. For example, 2160 by 3840 into 1080 by 1920 gives 2, while 1500 by 2000 into
		// the same target gives 1 (a ratio of 1.39).
		if (width > reqWidth && height > reqHeight) {
			final float ratio = (float) width / (float) reqWidth;
			inSampleSize = Math.max(Math.round(ratio), Math.round(ratio));
		}
		return inSampleSize;
	}

	private Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the bounds without allocating pixels, and the second decodes
		// with the chosen sample. An OutOfMemoryError or any other failure returns null.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		options.inJustDecodeBounds = false;

		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private static boolean isInsideDir(File dir, File file) {
		try {
			// The separator is appended so that a sibling folder such as .temp2 cannot pass the
			// prefix test. Canonical paths resolve "..", so a picname of "../x.jpg" is rejected.
			// An IOException counts as outside.
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	private void downloadStartPic(final String picname, String path) {
		final String picUrl = path + picname;
		final File dir = new File(Environment.getExternalStorageDirectory()
				+ "/dh/.temp");
		final File file = new File(dir, picname);
		if (!isInsideDir(dir, file)) {
			return;
		}
		// An existing non-empty file is kept, so each picture name is downloaded once. The
		// download runs on its own thread, and failures are only printed.
		if (!file.exists() || file.length() <= 0) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					try {
						BitmapUtils bu = null;
						bu.downloadToFile(picUrl, file);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	/**
	 * Reads a private ImageView field by reflection, such as mMaxWidth. Any lookup failure, or a
	 * value not strictly between 0 and Integer.MAX_VALUE, gives 0, which tells the caller to try
	 * its next source.
	 */
	private static int getImageViewLimit(Object object, String fieldName) {
		int value = 0;
		try {
			Field field = ImageView.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			int fieldValue = (Integer) field.get(object);
			if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
				value = fieldValue;
				try {
					Log.e("TAG", value + "");
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
		}
		return value;
	}

	@SuppressLint("ResourceType")
	private Bitmap decodeLoadingPage(BitmapFactory.Options decodeOptions) {
		// The stream is closed in finally even when decoding throws; close failures are ignored.
		InputStream in = context.getResources().openRawResource(R.drawable.new_loading_page31);
		try {
			return BitmapFactory.decodeStream(in, null, decodeOptions);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	private class ViewSize {
		int width;
		int height;
	}

	/**
	 * Each side falls through measured size, layout parameter, ImageView maximum and then screen
	 * size. For example, a MATCH_PARENT width before layout reads 0, then -1, and without a usable
	 * maximum ends at displayMetrics.widthPixels.
	 */
	private ViewSize getTargetSize(ImageView imageView) {
		ViewSize viewSize = new ViewSize();
		DisplayMetrics displayMetrics = imageView.getContext().getResources()
				.getDisplayMetrics();
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		int width = params.width == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : imageView
				.getWidth();
		if (width <= 0)
			width = params.width;
		if (width <= 0)
			width = getImageViewLimit(imageView, "mMaxWidth");
		if (width <= 0)
			width = displayMetrics.widthPixels;
		int height = params.height == ViewGroup.LayoutParams.WRAP_CONTENT ? 0
				: imageView.getHeight();
		if (height <= 0)
			height = params.height;
		if (height <= 0)
			height = getImageViewLimit(imageView, "mMaxHeight");
		if (height <= 0)
			height = displayMetrics.heightPixels;
		viewSize.width = width;
		viewSize.height = height;
		return viewSize;
	}

	@SuppressLint("ResourceType")
	public Bitmap loadStartPic(ImageView imageView) throws OutOfMemoryError,
			Exception {
		Bitmap bitmap;
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		// These options serve only the bundled page; the downloaded picture is decoded by
		// decodeSampledBitmap with its own options.
		decodeOptions.inPurgeable = true;
		decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		decodeOptions.inSampleSize = 1;
		decodeOptions.inJustDecodeBounds = false;
		String startInfoString = prefs.getStartInfo();
		if (CommonUtils.isEmpty(startInfoString)) {
			bitmap = decodeLoadingPage(decodeOptions);
		} else {
			// A malformed cached string throws JSONException out of this method, as the throws
			// clause allows.
			JSONObject startInfo = new JSONObject(startInfoString);
			String picname = startInfo.optString("startpic");
			ViewSize viewSize = getTargetSize(imageView);

			String picPath = Environment.getExternalStorageDirectory() + "/dh/.temp/" + picname;
			File file = new File(picPath);
			File picDir = new File(Environment.getExternalStorageDirectory() + "/dh/.temp");
			// The cached name must resolve inside dh/.temp and point at a non-empty file;
			// otherwise the bundled page is shown, which also covers a picture not yet downloaded.
			if (!isInsideDir(picDir, file) || !file.exists() || file.length() <= 0) 
			{
				bitmap = decodeLoadingPage(decodeOptions);
			} else {
				bitmap = decodeSampledBitmap(picPath, viewSize.width,
						viewSize.height);
			}

			Log.v("startInfo getbitmap--->", startInfo.toString());
			Log.v("startInfo--->", Environment.getExternalStorageDirectory()
					+ "/dh/.temp/" + picname + "  w:" + viewSize.width + "  H:"
					+ viewSize.height);
		}
		return bitmap;
	}

	public void requestStartInfo() {
		HttpRequestTask http = new HttpRequestTask();
		http.setCompleteListener(new HttpRequestTask.CompleteListener() {

			@Override
			public void onComplete(boolean success, Object object) {
				// Prefs change only when the request succeeds, the body is non-null and SUCCESS is
				// true; otherwise the previous cache stays.
				if (success) {
					if (object != null) {
						Log.d("start_weather->", object.toString());
						try {
							JSONObject jsonObject = new JSONObject(
									object.toString());
							if (jsonObject.optBoolean("SUCCESS")) {
								JSONObject startInfo = jsonObject
										.optJSONObject("STARTUP_INFO");
								if (startInfo == null) {
									// An absent STARTUP_INFO clears the cached start info, so
									// loadStartPic falls back to the bundled page.
									prefs.setStartInfo("");
								} else {
									String startpic = startInfo
											.optString("startpic");
									String picpath = "" + startInfo.optString("picpath");
									String picurl = "http://"
											+ AppConfig.serverHost
											+ AppConfig.serverPort
											+ "/middle/jtxx_pic/" + startpic;
									if (picpath.startsWith("http")) {
										picurl = picpath + startpic;
									} else {
										picurl = "http://" + AppConfig.serverHost
												+ AppConfig.serverPort + "/middle/jtxx_pic/" + startpic;
										picpath = "http://" + AppConfig.serverHost
												+ AppConfig.serverPort + "/middle/jtxx_pic/";
									}
									prefs.setStartInfo(startInfo.toString());
									downloadStartPic(startpic, picpath);
								}
								JSONArray adArray = jsonObject
										.optJSONArray("ADVERT_INFO");
								// A missing array is stored as an empty string, replacing any
								// earlier cached list.
								if (adArray == null) {
									prefs.setAdvertiseInfo("");
								} else {
									Log.v("advert info--->", adArray.toString());
									prefs.setAdvertiseInfo(adArray.toString());
								}
								JSONArray ms = jsonObject
										.optJSONArray("SENSITIVE_WORDS");
								if (ms == null) {
									prefs.setSensitiveWords("");
								} else {
									prefs.setSensitiveWords(ms.toString());
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).getWithParams(url, context);
	}

	/**
	 * Cached keys land in setters with unrelated names: aid to id, delay to sortCode, jtbm to
	 * fileName, startpic to coverUrl, picpath to describe, lx to author, and url to title. Readers
	 * must follow this mapping. Without cached data, the BookDetail is returned unfilled.
	 */
	public BookDetail getStartupInfo() {
		BookDetail bookDetail = new BookDetail();
		String strInfo = prefs.getStartInfo();
		if (!CommonUtils.isEmpty(strInfo)) {
			try {
				JSONObject jsonObject = new 
						JSONObject(strInfo);
				bookDetail.setId(jsonObject.optString("aid"));
				bookDetail.setSortCode(jsonObject.optString("delay"));
				bookDetail.setFileName(jsonObject.optString("jtbm"));
				bookDetail.setCoverUrl(jsonObject.optString("startpic"));
				bookDetail.setDescribe(jsonObject.optString("picpath"));
				bookDetail.setAuthor(jsonObject.optString("lx"));
				bookDetail.setTitle(jsonObject.optString("url"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bookDetail;
	}

	public ArrayList<BookDetail> getAdvertList() {
		ArrayList<BookDetail> bookDetails = new ArrayList<BookDetail>();
		String advertString = prefs.getAdvertiseInfo();
		// The weather flag is reset before parsing and set again if any entry's picpath equals
		// "weather", so it reflects only the latest cached list. Entries use the same
		// key-to-setter mapping as getStartupInfo.
		prefs.setIsweather(false);
		if (!CommonUtils.isEmpty(advertString)) {
			try {
				JSONArray jsonArray = new JSONArray(advertString);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					BookDetail bookDetail = new BookDetail();
					bookDetail.setId(jsonObject.optString("aid"));
					bookDetail.setSortCode(jsonObject.optString("delay"));
					bookDetail.setFileName(jsonObject.optString("jtbm"));
					bookDetail.setCoverUrl(jsonObject.optString("startpic"));
					bookDetail.setDescribe(jsonObject.optString("picpath"));
					bookDetail.setAuthor(jsonObject.optString("lx"));
					bookDetail.setTitle(jsonObject.optString("url"));
					bookDetails.add(bookDetail);
					if("weather".equals(jsonObject.optString("picpath"))){
						prefs.setIsweather(true);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bookDetails;
	}

	public int getDelayMillis() {
		int delay = 1000;
		String startInfoString = prefs.getStartInfo();
		if (CommonUtils.isEmpty(startInfoString)) {
			return delay;
		}
		try {
			JSONObject jsonObject = new JSONObject(startInfoString);
			// The cached delay is in seconds, so 3 gives 3000. A missing or non-numeric delay
			// gives 0, while no cached info gives the default 1000.
			delay = jsonObject.optInt("delay") * 1000;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return delay;
	}
}
