/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), whose API the code calls; the served
 * 3.x release has another API. Only the members the app calls.
 */
package com.luck.picture.lib.widget.longimage;

import android.graphics.Bitmap;

public final class ImageSource {

    final Bitmap bitmap;

    private ImageSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static ImageSource bitmap(Bitmap bitmap) {
        return new ImageSource(bitmap);
    }
}
