// Stand-in for the Baidu Search SDK's forward geocoding result (the SDK is not served).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    public GeoCodeResult(ERRORNO error) {
        super(error);
    }
}
