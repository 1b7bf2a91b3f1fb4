/*
 * Runs the QR scanner. onResume starts a decode thread and opens the camera once the preview
 * surface exists. Each preview frame is requested one at a time, decoded on that thread, and
 * either a new frame is requested on the main thread or the text is broadcast and the activity
 * finishes. onPause stops preview, closes the camera and quits the thread. previewing gates
 * re-requests and surfaceReady records whether the surface exists.
 */
package com.telrivia.com.example.qr_codescan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.telrivia.R;
import com.telrivia.camera.CameraManager;
import com.telrivia.com.mining.app.zxing.view.ViewfinderResultCallback;
import com.telrivia.com.mining.app.zxing.view.ViewfinderView;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * The QR scanner: shows the camera's preview under the viewfinder and decodes preview frames until
 * one holds a QR code, whose text it broadcasts as "com.QRCodeRaise.abellstar" (extra "result") for
 * the main screen.
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback {
    /**
     * Message code for frames sent to decodeHandler. arg1 and arg2 carry width and height.
     */
    private static final int FRAME = 1;

    private ViewfinderView viewfinderView;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Set only by the surface callbacks, so onResume knows whether it can open the camera right
     * away.
     */
    private boolean surfaceReady;
    /**
     * Read by posted runnables so no frame is requested after onPause.
     */
    private boolean previewing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        CameraManager.init(getApplication());
        viewfinderView = findViewById(R.id.viewfinder_view);
        // Hints restrict decoding to QR and let the viewfinder receive found points.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultCallback(viewfinderView));
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh thread is made on every resume because onPause quits the previous one.
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            }
        };
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        // After a pause the surface may still exist and surfaceCreated won't fire again, so the
        // camera starts directly.
        if (surfaceReady) {
            startCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before stopping, so a pending re-request posted by decode does nothing.
        previewing = false;
        CameraManager.get().stopPreview();
        CameraManager.get().closeDriver();
        decodeThread.quit();
    }

    private void startCamera(SurfaceHolder holder) {
        try {
            CameraManager.get().openDriver(holder);
        } catch (Exception e) {
            // Opening can fail when there is no camera or no permission. The scanner then explains
            // and closes.
            Toast.makeText(this, R.string.permission_camera, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        CameraManager.get().startPreview();
        previewing = true;
        // Frames are one-shot, and decode keeps the chain going with one request per decoded
        // frame.
        CameraManager.get().requestPreviewFrame(decodeHandler, FRAME);
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(CameraManager.get().buildLuminanceSource(data, width, height))));
        } catch (Exception e) {
            // no code in this frame
        } finally {
            // Reset clears the reader's state after every attempt, whether it decodes or fails.
            reader.reset();
        }
        if (result == null) {
            // The next frame is requested from the main thread, where the camera calls are made.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (previewing) {
                        CameraManager.get().requestPreviewFrame(decodeHandler, FRAME);
                    }
                }
            });
            return;
        }
        final String text = result.getText();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onScanned(text);
            }
        });
    }

    private void onScanned(String text) {
        Intent intent = new Intent("com.QRCodeRaise.abellstar");
        // Limiting the broadcast to this package keeps the result inside the app.
        intent.setPackage(getPackageName());
        intent.putExtra("result", text);
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag makes a repeated surfaceCreated leave the already opened camera alone.
        if (!surfaceReady) {
            surfaceReady = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // A later resume will then wait for surfaceCreated before opening the camera.
        surfaceReady = false;
    }
}
