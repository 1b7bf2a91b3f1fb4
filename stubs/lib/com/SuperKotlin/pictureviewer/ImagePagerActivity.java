// Stand-in for the picture viewer's full-screen pager (com.SuperKotlin.pictureviewer, not served by
// Maven Central): swipes through the configured pictures (files or URLs), starting at its position.
package com.SuperKotlin.pictureviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImagePagerActivity extends Activity {
    private static final String EXTRA_CONFIG = "pictureConfig";

    public static void startActivity(Context context, PictureConfig config) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PictureConfig config = (PictureConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        // Only the pictures are shown, on a black pager closed by a tap; the library's page number
        // indicator and download button are not drawn in this stub.
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return config.pictures.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                RequestOptions options = new RequestOptions();
                if (config.placeHolder != -1) options = options.placeholder(config.placeHolder);
                if (config.errorHolder != -1) options = options.error(config.errorHolder);
                Glide.with(image).load(config.pictures.get(position)).apply(options).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(config.position);
        setContentView(pager);
    }
}
