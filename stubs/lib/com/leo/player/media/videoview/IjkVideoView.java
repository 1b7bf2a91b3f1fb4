// Stand-in for the Leo player's IjkVideoView (not served by Maven Central): the platform's
// VideoView, registered with IjkVideoManager once it has a controller.
package com.leo.player.media.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.leo.player.media.IjkVideoManager;
import com.leo.player.media.controller.MediaController;

public class IjkVideoView extends VideoView {
    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(MediaController controller) {
        super.setMediaController(controller);
        controller.setPlayer(this);
        IjkVideoManager.getInstance().setCurrent(this);
    }
}
