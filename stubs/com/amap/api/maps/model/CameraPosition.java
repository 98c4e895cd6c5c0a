package com.amap.api.maps.model;

/** Stand-in for the AMap map SDK (not served by any registry): where the map looks and how close. */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
    }
}
