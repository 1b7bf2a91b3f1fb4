// Stand-in for the Baidu Map SDK's MapStatusUpdate (the SDK is not served by Maven Central): a new
// centre, a new zoom level, or a box to fit.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    LatLng center;
    float zoom = -1;
    LatLngBounds bounds;
}
