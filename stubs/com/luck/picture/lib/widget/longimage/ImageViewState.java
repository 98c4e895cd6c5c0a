/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), whose API the code calls; the served
 * 3.x release has another API. Only the members the app calls.
 */
package com.luck.picture.lib.widget.longimage;

import android.graphics.PointF;

import java.io.Serializable;

/** A zoom and centre to restore; the stand-in's long picture view is not zoomable, so it is not kept. */
public class ImageViewState implements Serializable {

    public ImageViewState(float scale, PointF center, int orientation) {
    }
}
