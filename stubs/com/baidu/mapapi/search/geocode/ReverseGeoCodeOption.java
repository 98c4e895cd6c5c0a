/* Stand-in for the Baidu search SDK: what to reverse-geocode. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    /** The stand-in's geocoder answers from the location setting: the point is not kept. */
    public ReverseGeoCodeOption location(LatLng location) {
        return this;
    }
}
