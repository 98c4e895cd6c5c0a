package com.amap.api.maps.model;

import android.view.View;

/** Stand-in for the AMap map SDK (not served by any registry): makes marker icons. */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(view);
    }

    /** The stand-in map shows a default marker as a red pin view, whatever the hue. */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(null);
    }
}
