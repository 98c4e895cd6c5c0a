package com.amap.api.maps.model;

/** Stand-in for the AMap map SDK (not served by any registry): look of the own-location layer, which the stand-in map does not draw
 * (the settings are ignored). */
public class MyLocationStyle {
    public MyLocationStyle interval(long interval) { return this; }

    public MyLocationStyle strokeColor(int color) { return this; }

    public MyLocationStyle strokeWidth(float width) { return this; }

    public MyLocationStyle radiusFillColor(int color) { return this; }
}
