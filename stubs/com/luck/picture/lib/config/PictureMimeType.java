/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), whose API the code calls; the served
 * 3.x release has another API. Only the members the app calls.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
