/*
 * Resolves resource ids from their names at run time. The static block loads the nested R classes
 * of the package taken from FBReaderApplication.context, and each getter reads a static int field
 * by name through getRes. That context must already be set when this class first loads, because it
 * is read once during class initialisation.
 */
package com.ixronix.qrcode.sample.zxing;

import android.content.Context;
import android.util.Log;

import org.geometerplus.android.fbreader.FBReaderApplication;

public class ResourceHelper {
	private static final String TAG = "com.ixronix.qrcode.sample.zxing.b";

	/**
	 * This initializer is declared before the static block, so it runs first and the block can use
	 * context.
	 */
	private static Context context = FBReaderApplication.context;

	private static Class<?> drawableClass = null;

	private static Class<?> layoutClass = null;

	private static Class<?> idClass = null;

	private static Class<?> animClass = null;

	private static Class<?> styleClass = null;

	private static Class<?> stringClass = null;

	private static Class<?> arrayClass = null;

	public static int getAnimId(String field) {
		return getRes(animClass, field);
	}

	public static int getArrayId(String field) {
		return getRes(arrayClass, field);
	}

	public static int getDrawableId(String field) {
		return getRes(drawableClass, field);
	}

	public static int getViewId(String field) {
		return getRes(idClass, field);
	}

	public static int getLayoutId(String field) {
		return getRes(layoutClass, field);
	}

	private static int getRes(Class<?> resClass, String field) {
		// A null class means that R class failed to load, and this case throws instead of
		// returning an id.
		if (resClass == null) {
			Log.i(TAG, "getRes(null," + field + ")");
			throw new IllegalArgumentException(
					"ResClass is not initialized. Please make sure you have "
							+ "added neccessary resources. Also make sure you have "
							 + context.getPackageName() +"" +
									".R$* configured in obfuscation. field="
							+ field);
		}

		// -1 is returned when the named field is missing or unreadable, and the error is only
		// logged.
		int id = -1;

		try {
			// The field is static, so the string passed to getInt as the instance is ignored.
			id = resClass.getField(field).getInt(field);

		} catch (Exception e) {
			Log.i(TAG, "getRes(" + resClass.getName() + ", " + field + ")");
			Log.i(TAG,"Error getting resource. Make sure you have copied all " +
					"resources (res/) from SDK to your project. ");
			Log.i(TAG, e.getMessage());
		}

		return id;
	}

	public static int getStringId(String field) {
		return getRes(stringClass, field);
	}

	public static int getStyleId(String field) {
		return getRes(styleClass, field);
	}

	static {
		// All lookups share one try, so a missing class leaves it and every later class null. For
		// example, no R$anim leaves anim, style, string and array unset.
		try {
			drawableClass = Class.forName(context.getPackageName() + ".R$drawable");
			layoutClass = Class.forName(context.getPackageName() + ".R$layout");
			idClass = Class.forName(context.getPackageName() + ".R$id");
			animClass = Class.forName(context.getPackageName() + ".R$anim");
			styleClass = Class.forName(context.getPackageName() + ".R$style");
			stringClass = Class.forName(context.getPackageName() + ".R$string");
			arrayClass = Class.forName(context.getPackageName() + ".R$array");
		} catch (ClassNotFoundException e) {
			Log.i(TAG, e.getMessage());
		}
	}
}
