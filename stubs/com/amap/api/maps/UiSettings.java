package com.amap.api.maps;

/** Stand-in for the AMap map SDK (not served by any registry): map controls; the map has none, so the setting is ignored. */
public final class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) { }
}
