/*
 * Plays a video whose path comes from the "video_path" intent extra. On Android 5.0 and later it
 * shows the in-app player with a media controller and a toolbar back arrow; on older versions it
 * hands the path to another app through an ACTION_VIEW intent and closes itself. A missing or
 * empty path closes the screen, and the shared player manager is paused in onPause and released in
 * onDestroy.
 */
package com.telrivia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivia.R;
import com.leo.player.media.IjkVideoManager;
import com.leo.player.media.controller.MediaController;
import com.leo.player.media.videoview.IjkVideoView;

public class PlayVideoActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ijkVideoView)
    IjkVideoView ijkVideoView;

    /**
     * Needs ButterKnife.bind to have run first, since it uses ijkVideoView.
     */
    private void startPlayback() {
        // get video path from previous page
        String videoPath = getIntent().getStringExtra("video_path");
        if (videoPath == null || videoPath.equals("")) {
            finish();
            return;
        }

        ijkVideoView.setVideoPath(videoPath);
        MediaController mediaController = new MediaController(this);
        mediaController.setShowThumb(true);
        ijkVideoView.setMediaController(mediaController);

        mediaController.startPlayNotify();
    }

    public void setupToolbar() {
        // 使用定制化的 Toolbar 替代 actionBar
        setSupportActionBar(toolbar);
        // 显示返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setContentView(R.layout.activity_play_video);
            ButterKnife.bind(this);
            // When startPlayback calls finish, setupToolbar still runs, because finish does not
            // end onCreate.
            startPlayback();
            setupToolbar();
        } else {
            // get video path from previous page
            String videoPath = getIntent().getStringExtra("video_path");
            if (videoPath == null || videoPath.equals("")) {
                finish();
            } else {
                Intent intent;
                if(!videoPath.startsWith("http")){
                    Uri uri = Uri.parse( "file://" + videoPath);
                    intent = new Intent(Intent.ACTION_VIEW,uri);
                    intent.setDataAndType(uri,"video/*");
                } else {
                    Uri uri = Uri.parse( videoPath );
                    intent = new Intent(Intent.ACTION_VIEW , uri);
                }

                startActivity(intent);
                // The screen closes right after launching the other app.
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pause and release act on the IjkVideoManager singleton rather than on ijkVideoView, and
        // they also run on the older-version path.
        IjkVideoManager.getInstance().release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        IjkVideoManager.getInstance().pause();
    }
}
