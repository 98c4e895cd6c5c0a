package com.ixronix.qrcode.zxing.camera;

import android.content.SharedPreferences;

/**
 * The front light (torch) setting of the scanner: always on, switched by the ambient light, or off.
 */
public enum FrontLightMode {

	/** Always on. */
	ON,
	/** On only when ambient light is low. */
	AUTO,
	/** Always off. */
	OFF;

	public static final String KEY_FRONT_LIGHT_MODE = "preferences_front_light_mode";

	private static FrontLightMode parse(String modeString) {
		return modeString == null ? OFF : valueOf(modeString);
	}

	public static FrontLightMode readPref(SharedPreferences sharedPrefs) {
		return parse(sharedPrefs.getString(KEY_FRONT_LIGHT_MODE, OFF.toString()));
	}
}
