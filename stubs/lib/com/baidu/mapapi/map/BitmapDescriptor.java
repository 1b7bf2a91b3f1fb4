// Stand-in for the Baidu Map SDK's BitmapDescriptor (not served): the drawable a marker shows.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
