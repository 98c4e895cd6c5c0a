package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (not served by any registry): location request options. The
 * stand-in client honours the interval and the single-fix flag; the rest are kept only.
 */
public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    public enum AMapLocationPurpose { SignIn, Transport, Sport }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private AMapLocationPurpose locationPurpose;
    private long interval = 2000;
    private boolean onceLocation;
    private boolean onceLocationLatest;
    private boolean needAddress = true;
    private boolean wifiActiveScan = true;
    private boolean mockEnable;
    private boolean locationCacheEnable = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { locationMode = mode; return this; }

    public AMapLocationClientOption setLocationPurpose(AMapLocationPurpose purpose) { locationPurpose = purpose; return this; }

    public AMapLocationClientOption setInterval(long interval) { this.interval = interval; return this; }

    public long getInterval() { return interval; }

    public AMapLocationClientOption setOnceLocation(boolean once) { onceLocation = once; return this; }

    public boolean isOnceLocation() { return onceLocation; }

    public AMapLocationClientOption setOnceLocationLatest(boolean latest) { onceLocationLatest = latest; return this; }

    public AMapLocationClientOption setNeedAddress(boolean need) { needAddress = need; return this; }

    public AMapLocationClientOption setWifiActiveScan(boolean scan) { wifiActiveScan = scan; return this; }

    public AMapLocationClientOption setMockEnable(boolean enable) { mockEnable = enable; return this; }

    public AMapLocationClientOption setLocationCacheEnable(boolean enable) { locationCacheEnable = enable; return this; }
}
