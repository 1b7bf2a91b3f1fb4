// Stand-in for the Baidu Map SDK's MapStatusUpdate (not served): a move of the map's centre, bounds
// or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
    public LatLng target;
    public LatLngBounds bounds;
    public float zoom;
}
