package com.amap.api.maps.model;

/** Stand-in for the AMap map SDK (not served by any registry): a circle overlay in metres. */
public final class CircleOptions {
    LatLng center;
    double radius;

    public CircleOptions center(LatLng center) { this.center = center; return this; }

    public CircleOptions radius(double radius) { this.radius = radius; return this; }

    /** The stand-in map draws every circle as a blue ring: colours and width are ignored. */
    public CircleOptions fillColor(int color) { return this; }

    public CircleOptions strokeColor(int color) { return this; }

    public CircleOptions strokeWidth(float width) { return this; }
}
