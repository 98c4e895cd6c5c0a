/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), whose API the code calls; the served
 * 3.x release has another API. Only the members the app calls.
 */
package com.luck.picture.lib.tools;

public final class MediaUtils {

    private MediaUtils() {
    }

    /**
     * A picture more than three times as high as wide counts as a long picture.
     */
    public static boolean isLongImg(int width, int height) {
        return width > 0 && height > width * 3;
    }
}
