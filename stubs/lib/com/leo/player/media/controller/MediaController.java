// Stand-in for the Leo player's media controller (not served by Maven Central): the platform's
// controller bar, which can start its video.
package com.leo.player.media.controller;

import android.content.Context;

import com.leo.player.media.videoview.IjkVideoView;

public class MediaController extends android.widget.MediaController {
    private IjkVideoView player;
    private boolean showThumb;

    public MediaController(Context context) {
        super(context);
    }

    public void setPlayer(IjkVideoView player) {
        this.player = player;
    }

    /** Whether the video's first frame shows before playing. */
    public void setShowThumb(boolean showThumb) {
        this.showThumb = showThumb;
    }

    public void startPlayNotify() {
        if (player != null) {
            if (showThumb) player.seekTo(1);
            player.start();
        }
    }
}
