/*
 * Holds an id, a Wi-Fi name and a BSSID string as a mutable bean; each getter returns whatever its
 * setter last stored, or null before any set.
 */
package com.zenlator.jtgj.model;

public class WiFiModel {
    private String id;
    private String wifiName;

    public String getId() {
        return id;
    }

    public String getWifiBssid() {
        return wifiBssid;
    }

    private String wifiBssid;

    public String getWifiName() {
        return wifiName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setWifiBssid(String wifiBssid) {
        this.wifiBssid = wifiBssid;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }
}
