/*
 * Decodes the picture at the Uri the caller passed as intent data, shows it, and on confirm writes
 * a centred square crop to the cache directory as PNG, at most 600 pixels a side. startClip is the
 * entry point. onCreate keeps the decoded bitmap in source. clip reads it and ends the activity
 * with the file's Uri or a cancel.
 */
package com.telrivia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops a picture to the square in its middle for an avatar. It is started for request code 50 and
 * returns the cropped PNG's file Uri as the result's data.
 */
public class ClipImageActivity extends Activity {
    public static final int REQUEST_CLIP = 50;
    private static final int MAX_SIDE = 600;

    private Bitmap source;

    public static void startClip(Activity activity, Uri uri) {
        activity.startActivityForResult(new Intent(activity, ClipImageActivity.class).setData(uri), REQUEST_CLIP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        // Any failure to open or decode leaves source null, and the activity then ends with
        // RESULT_CANCELED before any view is wired.
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            source = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.clip_image)).setImageBitmap(source);
        // Finishing without setResult gives the caller the default RESULT_CANCELED.
        findViewById(R.id.clip_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.clip_ok).setOnClickListener(v -> clip());
    }

    private void clip() {
        int side = Math.min(source.getWidth(), source.getHeight());
        // The crop is centred on the longer axis. For example, 800x600 gives side 600, x offset
        // (800-600)/2 = 100 and y offset 0.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        // Only larger squares are scaled. For example, a 900 square becomes 600x600, while a 500
        // square is kept as it is.
        if (side > MAX_SIDE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIDE, MAX_SIDE, true);
        }
        // The millisecond stamp gives each crop a new file name in the app's cache directory.
        File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
            // RESULT_OK is set only after compress has written the file, so a failed write reports
            // a cancel instead.
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
