/*
 * Renders text with zxing's QR writer into a size-by-size bit matrix, turns it into black and
 * white pixels and sets it as a bitmap on the configured image view. setImageView must come before
 * showQrCode.
 */
package com.telrivia.com.example.qr_codescan;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** Draws a text as a square QR code of the given size into an image view. */
public class QrCodeHelper {
    /**
     * Side in pixels, 400 unless setSize gets a positive value. Zero or negative values are
     * ignored.
     */
    private int size = 400;
    private ImageView imageView;

    public void setSize(int size) {
        if (size > 0) {
            this.size = size;
        }
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void showQrCode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            // Row-major buffer. A size of 400 needs 160,000 ints.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            imageView.setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
