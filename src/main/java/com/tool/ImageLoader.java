package com.tool;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** Loads a picture (a URL, a path or a Bitmap) into a view through Glide. */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(Context context, Object image, ImageView view, RequestOptions options) {
        Glide.with(context).load(image).apply(options).into(view);
    }
}
