package com.amap.api.maps.model;

import android.view.View;

/**
 * Stand-in for the AMap map SDK (not served by any registry): a marker on the stand-in map, shown
 * as a plain view (the icon's view, or a coloured pin view).
 */
public final class Marker {
    private final MarkerOptions options;
    private final View view;

    public Marker(MarkerOptions options, View view) {
        this.options = options;
        this.view = view;
    }

    public LatLng getPosition() { return options.position; }

    /** The view that shows this marker on the map. */
    public View getView() { return view; }

    /** Markers carry no info window: nothing to show. */
    public void showInfoWindow() { }
}
