// Stand-in for the Leo/ijkplayer video view (not served): Android's VideoView plays the file or URL.
package com.leo.player.media.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.leo.player.media.IjkVideoManager;

public class IjkVideoView extends VideoView {
    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVideoPath(String path) {
        super.setVideoPath(path);
        IjkVideoManager.getInstance().setCurrent(this);
    }
}
