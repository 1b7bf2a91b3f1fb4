// Stand-in for the Leo/ijkplayer video player (not served): the one player on screen, kept so the
// activity can pause and release it.
package com.leo.player.media;

import com.leo.player.media.videoview.IjkVideoView;

public class IjkVideoManager {
    private static final IjkVideoManager INSTANCE = new IjkVideoManager();
    private IjkVideoView current;

    public static IjkVideoManager getInstance() {
        return INSTANCE;
    }

    public void setCurrent(IjkVideoView view) {
        current = view;
    }

    public void pause() {
        if (current != null && current.isPlaying()) current.pause();
    }

    public void release() {
        if (current != null) current.stopPlayback();
        current = null;
    }
}
