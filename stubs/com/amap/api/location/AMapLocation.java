package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK (not served by any registry): one location fix. The fixes
 * come from the setting that {@link AMapLocationClient} reads; error code 0 means success.
 */
public class AMapLocation extends Location {
    static final int ERROR_CODE_FAILURE_LOCATION = 12;

    private int errorCode;
    private String errorInfo = "success";
    private String poiName = "";
    private String address = "";
    private String city = "";

    AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() { return errorCode; }

    void setErrorCode(int errorCode) { this.errorCode = errorCode; }

    public String getErrorInfo() { return errorInfo; }

    void setErrorInfo(String errorInfo) { this.errorInfo = errorInfo; }

    /** Every fix is a GPS fix (type 1). */
    public int getLocationType() { return 1; }

    public String getPoiName() { return poiName; }

    void setPoiName(String poiName) { this.poiName = poiName; }

    public String getAddress() { return address; }

    void setAddress(String address) { this.address = address; }

    public String getCity() { return city; }

    void setCity(String city) { this.city = city; }
}
