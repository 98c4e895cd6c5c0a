/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), whose API the code calls; the served
 * 3.x release has another API. Only the members the app calls. A long picture shown as a plain ImageView.
 */
package com.luck.picture.lib.widget.longimage;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

public class SubsamplingScaleImageView extends AppCompatImageView {

    public static final int ORIENTATION_0 = 0;
    public static final int SCALE_TYPE_CENTER_CROP = 2;

    /** The picker's preview screen makes these views; the stand-in has no such screen. */
    SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public void setQuickScaleEnabled(boolean enabled) { }
    public void setZoomEnabled(boolean enabled) { }
    public void setPanEnabled(boolean enabled) { }
    public void setDoubleTapZoomDuration(int ms) { }
    public void setMinimumScaleType(int type) { }
    public void setDoubleTapZoomDpi(int dpi) { }

    public void setImage(ImageSource source, ImageViewState state) {
        setImageBitmap(source.bitmap);
    }
}
