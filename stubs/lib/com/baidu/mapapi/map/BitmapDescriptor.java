// Stand-in for the Baidu Map SDK's BitmapDescriptor (the SDK is not served by Maven Central): a
// marker picture, by drawable resource.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
