package com.zenlator.jtgj.util;

import android.content.Context;

/**
 * StringUtils2 under the name the login screen imports, with the three names only it uses.
 */
public class StringUtils extends StringUtils2 {

    public static String nullToDefault(String value, String def) {
        return orDefault(value, def);
    }

    public static String getSha1(Context context) {
        return getSignatureSha1(context);
    }

    public static long getDexSha1(Context context) {
        return getDexHash(context);
    }
}
