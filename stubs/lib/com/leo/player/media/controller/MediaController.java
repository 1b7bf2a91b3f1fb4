// Stand-in for the Leo/ijkplayer video player's controller (not served): Android's MediaController,
// which starts the video it is attached to.
package com.leo.player.media.controller;

import android.content.Context;
import android.widget.MediaController.MediaPlayerControl;

public class MediaController extends android.widget.MediaController {
    private MediaPlayerControl player;

    public MediaController(Context context) {
        super(context);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        super.setMediaPlayer(player);
        this.player = player;
    }

    /** Whether the seek bar shows its thumb: the platform bar always shows it. */
    public void setShowThumb(boolean showThumb) {
    }

    /** Starts the attached video and shows the controls. */
    public void startPlayNotify() {
        if (player != null) player.start();
        show();
    }
}
