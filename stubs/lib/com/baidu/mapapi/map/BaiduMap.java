// Stand-in for the Baidu Map SDK's BaiduMap (not served; map rendering is not rebuilt): keeps the
// overlays and the last map status it is given.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public final List<OverlayOptions> overlays = new ArrayList<>();
    public MapStatusUpdate status;

    public void clear() {
        overlays.clear();
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        status = update;
    }
}
