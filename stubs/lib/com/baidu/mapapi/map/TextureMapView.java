// Stand-in for the Baidu Map SDK's TextureMapView (the SDK is not served by Maven Central; map tiles
// are not drawn): a plain ground on which its BaiduMap's lines and markers are drawn around the
// camera's centre at the camera's zoom.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class TextureMapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(232, 236, 224));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.overlays.clear();
    }

    private float x(LatLng point) {
        return (float) (getWidth() / 2.0 + (point.longitude - map.center.longitude) * pixelsPerDegree());
    }

    private float y(LatLng point) {
        return (float) (getHeight() / 2.0 - (point.latitude - map.center.latitude) * pixelsPerDegree());
    }

    private double pixelsPerDegree() {
        return 256 * Math.pow(2, map.zoom) / 360;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (OverlayOptions overlay : map.overlays) {
            if (overlay instanceof PolylineOptions) {
                PolylineOptions line = (PolylineOptions) overlay;
                paint.setColor(line.color);
                paint.setStrokeWidth(line.width);
                for (int i = 1; i < line.points.size(); i++) {
                    canvas.drawLine(x(line.points.get(i - 1)), y(line.points.get(i - 1)), x(line.points.get(i)), y(line.points.get(i)), paint);
                }
            } else if (overlay instanceof MarkerOptions && ((MarkerOptions) overlay).position != null) {
                MarkerOptions marker = (MarkerOptions) overlay;
                float px = x(marker.position), py = y(marker.position);
                Drawable icon = marker.icon != null ? getResources().getDrawable(marker.icon.resourceId) : null;
                if (icon != null) {
                    int w = icon.getIntrinsicWidth() / 2, h = icon.getIntrinsicHeight();
                    icon.setBounds((int) px - w, (int) py - h, (int) px + w, (int) py);
                    icon.draw(canvas);
                } else {
                    paint.setColor(Color.RED);
                    canvas.drawCircle(px, py, 8, paint);
                }
            }
        }
    }
}
