package com.amap.api.maps.model;

/** Stand-in for the AMap map SDK (not served by any registry): what a marker looks like and where. */
public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }

    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }

    /** The stand-in map cannot drag markers: ignored. */
    public MarkerOptions draggable(boolean draggable) { return this; }

    public BitmapDescriptor getIcon() { return icon; }
}
