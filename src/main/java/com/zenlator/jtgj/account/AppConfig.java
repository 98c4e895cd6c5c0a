package com.zenlator.jtgj.account;

import com.zenlator.jtgj.R;

/**
 * Fixed app values and the backend address. The address is a setting: it is read from the system
 * property "jtgj.server" when this class loads (default https://mobile.jtgj.example), and
 * setServer changes it later, pointing every request at the given server. Callers read the
 * fields at call time, so a change reaches the next request.
 */
public class AppConfig {

    public static final String APP_NAME = "集团通讯录";
    public static final int APP_LOGO_RES = R.mipmap.ic_launcher;
    /** Sent as the appId header and field of every request. */
    public static final String SIGN_KEY = "jtgj_android";

    /** Scheme of the backend, "https://" or "http://". */
    public static String PROTOCOL;
    /** Host (and port, if any) of the backend, e.g. "mobile.jtgj.example" or "127.0.0.1:8080". */
    public static String MOBILE_HOST;
    /** PROTOCOL + MOBILE_HOST, without a trailing slash. */
    public static String serverUrl;
    public static String API_V3_URL;
    public static String PRIVACY_URL;

    static {
        setServer(System.getProperty("jtgj.server", "https://mobile.jtgj.example"));
    }

    /**
     * Points the app at another backend. "http://127.0.0.1:8080/" gives PROTOCOL "http://",
     * MOBILE_HOST "127.0.0.1:8080" and API_V3_URL "http://127.0.0.1:8080/v3". A value without a
     * scheme is taken as https.
     */
    public static void setServer(String baseUrl) {
        String url = baseUrl.trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            PROTOCOL = "https://";
            MOBILE_HOST = url;
        } else {
            PROTOCOL = url.substring(0, schemeEnd + 3);
            MOBILE_HOST = url.substring(schemeEnd + 3);
        }
        serverUrl = PROTOCOL + MOBILE_HOST;
        API_V3_URL = serverUrl + "/v3";
        PRIVACY_URL = serverUrl + "/privacy.html";
    }

    /**
     * Base address of the portal that gives the canteen screens their server settings, read from
     * the system property "jtgj.portal" (default https://www.portal.example).
     */
    public static String PORTAL_URL = System.getProperty("jtgj.portal", "https://www.portal.example");

    /** The picture file at path, full size; null when it cannot be read. */
    public static android.graphics.Bitmap decodeBitmap(String path) {
        return android.graphics.BitmapFactory.decodeFile(path);
    }

    /**
     * The picture file at path, decoded at a power-of-two reduction so that it is no larger than
     * about width x height; null when it cannot be read.
     */
    public static android.graphics.Bitmap decodeScaledBitmap(String path, int width, int height) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (width > 0 && height > 0 && (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return android.graphics.BitmapFactory.decodeFile(path, options);
    }

    /** bitmap scaled to fit within maxWidth x maxHeight, keeping its proportions; never enlarged. */
    public static android.graphics.Bitmap scaleBitmap(android.graphics.Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        if (scale >= 1f) {
            return bitmap;
        }
        return android.graphics.Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
