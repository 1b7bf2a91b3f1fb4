// Stand-in for the Baidu Map SDK's BaiduMap (the SDK is not served; maps are not rendered here):
// keeps the overlays and the camera (centre and zoom) that its TextureMapView draws.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    final List<OverlayOptions> overlays = new ArrayList<>();
    LatLng center = new LatLng(39.9, 116.4);
    float zoom = 12;
    private final TextureMapView view;

    BaiduMap(TextureMapView view) {
        this.view = view;
    }

    public void clear() {
        overlays.clear();
        view.invalidate();
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
        view.invalidate();
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.center != null) center = update.center;
        if (update.zoom >= 0) zoom = update.zoom;
        if (update.bounds != null) {
            center = update.bounds.getCenter();
            double span = Math.max(update.bounds.northeast.latitude - update.bounds.southwest.latitude,
                    update.bounds.northeast.longitude - update.bounds.southwest.longitude);
            zoom = span <= 0 ? 17 : (float) Math.max(3, Math.min(19, Math.log(360 / span) / Math.log(2)));
        }
        view.invalidate();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }
}
