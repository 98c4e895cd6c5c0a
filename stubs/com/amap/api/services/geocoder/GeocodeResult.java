package com.amap.api.services.geocoder;

/** Stand-in for the AMap search SDK (not served by any registry): a geocoding answer (never produced). */
public class GeocodeResult {
}
