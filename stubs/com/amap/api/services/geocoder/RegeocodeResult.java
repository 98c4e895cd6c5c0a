package com.amap.api.services.geocoder;

/** Stand-in for the AMap search SDK (not served by any registry): a reverse geocoding answer (empty). */
public class RegeocodeResult {
    RegeocodeResult() {
    }
}
