/*
 * Forwards a camera preview frame to a Handler as one Message. setTarget must be called before a
 * frame arrives. The message carries what, the preview width and height, and the frame bytes. The
 * handler is then cleared, so later frames are dropped until setTarget is called again.
 */
package com.telrivia.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

final class PreviewFrameDispatcher implements Camera.PreviewCallback{
    private final PreviewSizeProvider sizeProvider;
    private final boolean oneShot;
    private Handler handler;
    private int what;

    PreviewFrameDispatcher(PreviewSizeProvider previewSizeProvider,boolean oneShot){
        this.sizeProvider = previewSizeProvider;
        this.oneShot = oneShot;
    }

    void setTarget(Handler handler, int what){
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point previewSize = sizeProvider.getPreviewSize();
        if(!oneShot)camera.setPreviewCallback(null);
        if(handler != null){
            // previewSize.x goes into arg1, previewSize.y into arg2, and the raw frame bytes into
            // obj.
            handler.obtainMessage(what, previewSize.x, previewSize.y, data).sendToTarget();
            handler = null;
        }
    }
}
