package com.telrivia.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * Opens the back camera for the QR scanner, shows its preview, hands single preview frames to a
 * handler and knows the on-screen square that the scan looks at.
 */
public final class CameraManager implements PreviewSizeProvider {
    private static CameraManager cameraManager;

    private final Context context;
    private final PreviewFrameDispatcher frameDispatcher;
    private Camera camera;
    private Point previewSize;
    private Rect framingRect;

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
        this.frameDispatcher = new PreviewFrameDispatcher(this, true);
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewSize = new Point(size.width, size.height);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
            frameDispatcher.setTarget(null, 0);
        }
    }

    /** The next preview frame goes to handler as message what (arg1 x arg2 pixels, obj the bytes). */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null) {
            frameDispatcher.setTarget(handler, what);
            camera.setOneShotPreviewCallback(frameDispatcher);
        }
    }

    @Override
    public Point getPreviewSize() {
        return previewSize;
    }

    /** A centred square, five eighths of the screen's width, where the code is to be held. */
    public Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int side = metrics.widthPixels * 5 / 8;
            int left = (metrics.widthPixels - side) / 2;
            int top = (metrics.heightPixels - side) / 3;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /** The part of a portrait preview frame under the framing square, as zxing's luminance source. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Rect frame = getFramingRect();
        // The preview is landscape (width > height) while the screen is portrait.
        int left = frame.top * width / metrics.heightPixels;
        int top = frame.left * height / metrics.widthPixels;
        int w = Math.min(frame.height() * width / metrics.heightPixels, width - left);
        int h = Math.min(frame.width() * height / metrics.widthPixels, height - top);
        return new PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false);
    }
}
