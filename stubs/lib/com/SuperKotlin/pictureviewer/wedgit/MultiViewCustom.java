// Stand-in for the picture viewer's thumbnail row com.SuperKotlin.pictureviewer.wedgit.MultiViewCustom
// (not served by Maven Central): shows the given pictures (files or URLs) side by side; a tap opens
// them in ImagePagerActivity.
package com.SuperKotlin.pictureviewer.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MultiViewCustom extends LinearLayout {
    public MultiViewCustom(Context context) {
        this(context, null);
    }

    public MultiViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void clear() {
        removeAllViews();
    }

    public void setImages(List<String> images) {
        final ArrayList<String> pictures = new ArrayList<>(images);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
        for (int i = 0; i < pictures.size(); i++) {
            final int position = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(0, 0, size / 8, 0);
            addView(image, params);
            Glide.with(image).load(pictures.get(i)).into(image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImagePagerActivity.startActivity(getContext(),
                            new PictureConfig.Builder().setListData(pictures).setPosition(position).build());
                }
            });
        }
    }
}
