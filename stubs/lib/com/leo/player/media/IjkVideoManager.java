// Stand-in for the Leo player's video manager (com.leo.player, an IjkPlayer wrapper not served by
// Maven Central): keeps the video view that plays now, to pause or release it.
package com.leo.player.media;

import com.leo.player.media.videoview.IjkVideoView;

public class IjkVideoManager {
    private static final IjkVideoManager instance = new IjkVideoManager();
    private IjkVideoView current;

    public static IjkVideoManager getInstance() {
        return instance;
    }

    public void setCurrent(IjkVideoView view) {
        current = view;
    }

    public void pause() {
        if (current != null && current.isPlaying()) current.pause();
    }

    public void release() {
        if (current != null) {
            current.stopPlayback();
            current = null;
        }
    }
}
