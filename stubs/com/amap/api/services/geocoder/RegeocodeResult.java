package com.amap.api.services.geocoder;

/** Stand-in for the AMap search SDK (not served by any registry): a reverse geocoding answer. */
public class RegeocodeResult {
    private final RegeocodeQuery query;

    RegeocodeResult(RegeocodeQuery query) {
        this.query = query;
    }

    public RegeocodeQuery getRegeocodeQuery() { return query; }
}
