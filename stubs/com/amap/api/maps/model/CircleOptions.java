package com.amap.api.maps.model;

/** Stand-in for the AMap map SDK (not served by any registry): a circle overlay in metres. */
public final class CircleOptions {
    LatLng center;
    double radius;
    int fillColor;
    int strokeColor;
    float strokeWidth;

    public CircleOptions center(LatLng center) { this.center = center; return this; }

    public CircleOptions radius(double radius) { this.radius = radius; return this; }

    public CircleOptions fillColor(int color) { this.fillColor = color; return this; }

    public CircleOptions strokeColor(int color) { this.strokeColor = color; return this; }

    public CircleOptions strokeWidth(float width) { this.strokeWidth = width; return this; }

    public LatLng getCenter() { return center; }

    public double getRadius() { return radius; }
}
