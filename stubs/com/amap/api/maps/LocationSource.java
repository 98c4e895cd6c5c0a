package com.amap.api.maps;

import android.location.Location;

/** Stand-in for the AMap map SDK (not served by any registry): a source for the own-location layer. */
public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
