/*
 * Model for a stored WiFi network: a string id as key, a name and the access point's BSSID.
 * WiFiTable_Table reads and writes it through these getters and setters.
 */
package com.zenlator.jtgj.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * WiFi信息表
 * */
public class WiFiTable extends BaseModel {

    private String id;//主键ID

    private String wifiName;//wifi名称

    private String wifiBssid;//wifi设备的地址

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiBssid() {
        return wifiBssid;
    }

    public void setWifiBssid(String wifiBssid) {
        this.wifiBssid = wifiBssid;
    }
}
