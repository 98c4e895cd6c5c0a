/* Stand-in for the Baidu location SDK (com.baidu.location): the options a LocationClient runs with
 * (only the scan span and the GPS switch change what the stand-in does). */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    private boolean openGps;
    private int scanSpan;
    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private boolean isNeedAddress;
    private boolean isNeedLocationDescribe;
    private boolean isNeedLocationPoiList;
    private boolean needDeviceDirect;
    private boolean locationNotify;
    private boolean ignoreKillProcess = true;
    private boolean ignoreCacheException = true;

    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public boolean isOpenGps() { return openGps; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public int getScanSpan() { return scanSpan; }
    public void setLocationMode(LocationMode mode) { this.locationMode = mode; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setIsNeedAddress(boolean b) { this.isNeedAddress = b; }
    public void setIsNeedLocationDescribe(boolean b) { this.isNeedLocationDescribe = b; }
    public void setIsNeedLocationPoiList(boolean b) { this.isNeedLocationPoiList = b; }
    public void setNeedDeviceDirect(boolean b) { this.needDeviceDirect = b; }
    public void setLocationNotify(boolean b) { this.locationNotify = b; }
    public void setIgnoreKillProcess(boolean b) { this.ignoreKillProcess = b; }
    public void SetIgnoreCacheException(boolean b) { this.ignoreCacheException = b; }
}
