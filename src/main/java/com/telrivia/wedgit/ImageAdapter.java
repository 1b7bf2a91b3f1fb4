package com.telrivia.wedgit;

import android.content.Context;
import android.widget.ImageView;

/**
 * Tells a CustomImageView how to make its image views and how to show one image in each.
 */
public abstract class ImageAdapter<T> {
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public abstract void displayImage(Context context, ImageView imageView, T image);
}
