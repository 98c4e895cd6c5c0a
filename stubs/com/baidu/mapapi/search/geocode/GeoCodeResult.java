/* Stand-in for the Baidu search SDK: the result of a forward geocode (the stand-in makes none). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
