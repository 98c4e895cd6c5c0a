package com.amap.api.maps.model;

import android.view.View;

/**
 * Stand-in for the AMap map SDK (not served by any registry): a marker icon. The stand-in map
 * shows markers as plain views, so the icon is either the given view or a default marker colour.
 */
public final class BitmapDescriptor {
    final View view;

    BitmapDescriptor(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
