package com.amap.api.location;

/** Stand-in for the AMap location SDK (not served by any registry): receives each location fix. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
