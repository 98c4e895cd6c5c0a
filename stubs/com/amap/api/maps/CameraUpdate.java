package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** Stand-in for the AMap map SDK (not served by any registry): a camera move. */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
