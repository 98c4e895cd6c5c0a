package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK (not served by any registry): one location fix. The fixes
 * come from the setting that {@link AMapLocationClient} reads; error code 0 means success.
 */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;
    public static final int LOCATION_TYPE_GPS = 1;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private int locationType = LOCATION_TYPE_GPS;
    private String poiName = "";
    private String address = "";
    private String city = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() { return errorCode; }

    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }

    public String getErrorInfo() { return errorInfo; }

    public void setErrorInfo(String errorInfo) { this.errorInfo = errorInfo; }

    public int getLocationType() { return locationType; }

    public void setLocationType(int locationType) { this.locationType = locationType; }

    public String getPoiName() { return poiName; }

    public void setPoiName(String poiName) { this.poiName = poiName; }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }

    public String getCity() { return city; }

    public void setCity(String city) { this.city = city; }
}
