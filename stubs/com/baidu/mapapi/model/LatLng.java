/* Stand-in for the Baidu map SDK (com.baidu.mapapi.model.LatLng): a latitude/longitude pair
 * (the stand-in's geocoder answers from the location setting, so the point is not kept). */
package com.baidu.mapapi.model;

public class LatLng {
    public LatLng(double latitude, double longitude) {
    }
}
