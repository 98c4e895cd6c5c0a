package com.amap.api.maps.model;

/** Stand-in for the AMap map SDK (not served by any registry): a circle drawn on the stand-in map. */
public final class Circle {
    private final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }

    public LatLng getCenter() { return options.center; }

    public double getRadius() { return options.radius; }
}
