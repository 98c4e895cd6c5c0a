package com.amap.api.maps.model;

/** Stand-in for the AMap map SDK (not served by any registry): look of the own-location layer (kept only). */
public class MyLocationStyle {
    private long interval = 1000;
    private int strokeColor;
    private float strokeWidth;
    private int radiusFillColor;

    public MyLocationStyle interval(long interval) { this.interval = interval; return this; }

    public MyLocationStyle strokeColor(int color) { this.strokeColor = color; return this; }

    public MyLocationStyle strokeWidth(float width) { this.strokeWidth = width; return this; }

    public MyLocationStyle radiusFillColor(int color) { this.radiusFillColor = color; return this; }
}
