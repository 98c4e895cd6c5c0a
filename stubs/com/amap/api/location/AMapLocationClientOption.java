package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (not served by any registry): location request options. The
 * stand-in client honours the interval and the single-fix flag; the other options are accepted and ignored.
 */
public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    public enum AMapLocationPurpose { Sport }

    private long interval = 2000;
    private boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { return this; }

    public AMapLocationClientOption setLocationPurpose(AMapLocationPurpose purpose) { return this; }

    public AMapLocationClientOption setInterval(long interval) { this.interval = interval; return this; }

    long getInterval() { return interval; }

    public AMapLocationClientOption setOnceLocation(boolean once) { onceLocation = once; return this; }

    boolean isOnceLocation() { return onceLocation; }

    public AMapLocationClientOption setOnceLocationLatest(boolean latest) { return this; }

    public AMapLocationClientOption setNeedAddress(boolean need) { return this; }

    public AMapLocationClientOption setWifiActiveScan(boolean scan) { return this; }

    public AMapLocationClientOption setMockEnable(boolean enable) { return this; }

    public AMapLocationClientOption setLocationCacheEnable(boolean enable) { return this; }
}
