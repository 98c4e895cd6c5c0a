/*
 * Stand-in for the Baidu location SDK (com.baidu.location): one location fix.
 * The fix comes from a setting (see LocationClient), not from a location service.
 */
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType = TypeCriteriaException;
    private double latitude;
    private double longitude;
    private float radius;
    private String time;

    public int getLocType() { return locType; }
    void setLocType(int locType) { this.locType = locType; }
    public double getLatitude() { return latitude; }
    void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    void setLongitude(double longitude) { this.longitude = longitude; }
    public float getRadius() { return radius; }
    void setRadius(float radius) { this.radius = radius; }
    public String getTime() { return time; }
    void setTime(String time) { this.time = time; }
}
