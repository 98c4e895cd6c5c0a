package com.amap.api.maps.model;

import android.view.View;

/** Stand-in for the AMap map SDK (not served by any registry): makes marker icons. */
public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;
    public static final float HUE_AZURE = 210.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(view, HUE_RED);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(null, hue);
    }

    public static BitmapDescriptor defaultMarker() {
        return defaultMarker(HUE_AZURE);
    }
}
