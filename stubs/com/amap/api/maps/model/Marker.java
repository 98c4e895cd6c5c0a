package com.amap.api.maps.model;

import android.view.View;

/**
 * Stand-in for the AMap map SDK (not served by any registry): a marker on the stand-in map, shown
 * as a plain view (the icon's view, or a coloured pin view).
 */
public final class Marker {
    private final MarkerOptions options;
    private final View view;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, View view) {
        this.options = options;
        this.view = view;
    }

    public LatLng getPosition() { return options.position; }

    public String getTitle() { return options.title; }

    /** The view that shows this marker on the map. */
    public View getView() { return view; }

    public void showInfoWindow() { infoWindowShown = true; }

    public boolean isInfoWindowShown() { return infoWindowShown; }
}
