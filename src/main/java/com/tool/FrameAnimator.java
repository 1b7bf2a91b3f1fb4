/*
 * Plays a frame-by-frame animation on an ImageView from an XML resource of item entries, each
 * naming an image resource and a duration. A background thread reads each item's encoded image
 * bytes, then posts the list to the main thread, where onStart runs and playback begins at frame
 * 0. Each shown frame starts a timer for its duration and, on another thread, decodes the next
 * frame's bitmap. The next frame appears once both have finished, coordinated through that frame's
 * loaded flag, and the previous bitmap is recycled on each step.
 */
package com.tool;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.xmlpull.v1.XmlPullParserException;

public class FrameAnimator {
    public interface FramesListener{
        void onFramesLoaded(List<Frame> frames);
    }

    /**
     * imageData keeps the encoded bytes for the whole run, drawable holds a decoded bitmap while
     * the frame is current or next, duration is in milliseconds, and loaded is set by whichever of
     * the timer or the decode finishes first.
     */
    public static class Frame{
        byte[] imageData;
        Drawable drawable;
        int duration;

        boolean loaded = false;
    }

    /**
     * 播放帧动画
     * @param resId 资源ID
     * @param view 显示帧动画的对象
     * @param onStart 运行回调
     * @param onFinish 完成回调
     */
    public static void play(int resId, final ImageView view, final Runnable onStart, final Runnable onFinish){
        FrameAnimator.loadFrames(resId, view.getContext(), new FramesListener() {
            @Override
            public void onFramesLoaded(List<Frame> frames) {
                if(onStart != null)
                    onStart.run();

                FrameAnimator.playFrames(frames, view, onFinish);
            }
        });
    }

    /**
     * 加载一组帧到播放器
     * @param resId 帧集合资源ID
     * @param context Context
     * @param listener 加载完成回调
     */
    private static void loadFrames(int resId, Context context, FramesListener listener){
        parseFrames(resId, context, listener);
    }

    /**
     * 播放一组指定好的帧
     * @param frames 帧集合
     * @param view 负责显示帧的控件
     * @param onFinish 播放完毕回调
     */
    private static void playFrames(List<Frame> frames, ImageView view, Runnable onFinish){
        FrameAnimator.showFrame(frames, view, onFinish, 0);
    }

    /**
     * 显示帧资源项目, 0 表示第一帧
     * @param frames 帧资源
     * @param view 显示帧
     * @param onFinish 完成回调
     * @param index 要显示的帧号
     */
    private static void showFrame(final List<Frame> frames, final ImageView view, final Runnable onFinish, final int index){
        // Runs on the main thread, because the first call comes from the loaded-frames callback
        // and later calls come from main-looper posts; that is also what lets new Handler() below
        // bind to a Looper.
        final Frame frame = frames.get(index);

        if(index == 0){
            // Frame 0 has no earlier step to decode it ahead of time, so it is decoded here on the
            // main thread.
            frame.drawable = new BitmapDrawable(view.getContext().getResources(), BitmapFactory.decodeByteArray(frame.imageData, 0, frame.imageData.length));
        }else{
            // The previous frame is no longer shown, so its bitmap's pixel memory is freed and its
            // loaded flag is cleared.
            Frame f = frames.get(index-1);
            ((BitmapDrawable)f.drawable).getBitmap().recycle();
            f.drawable = null;
            f.loaded = false;
        }
        view.setImageDrawable(frame.drawable);

        // The timer and the decode thread below race: the first to finish sets the next frame's
        // loaded flag and the second calls showFrame. For a 100 ms frame whose successor decodes
        // in 30 ms, the decode sets the flag and the timer advances at 100 ms; if decoding takes
        // 150 ms, the timer sets the flag and the decode post advances.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the view's drawable was replaced in the meantime, the chain stops here and
                // onFinish is not run.
                if(view.getDrawable() == frame.drawable){
                    if(index+1 < frames.size()) {
                        Frame nf = frames.get(index+1);
                        if(nf.loaded){
                            FrameAnimator.showFrame(frames, view, onFinish, index+1);
                        }else{
                            nf.loaded = true;
                        }
                    }else if(onFinish != null){
                        // On the last frame, finishing is signalled only after that frame's own
                        // duration.
                        onFinish.run();
                    }
                }
            }
        }, frame.duration);

        // Decodes the next frame off the main thread, then posts back through the main looper so
        // the loaded flag is only touched on that thread.
        if((index+1) < frames.size()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Frame nf = frames.get(index+1);
                    nf.drawable = new BitmapDrawable(view.getContext().getResources(), BitmapFactory.decodeByteArray(nf.imageData, 0, nf.imageData.length));
                    new Handler(view.getContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if(nf.loaded){
                                FrameAnimator.showFrame(frames, view, onFinish, index+1);
                            }else{
                                nf.loaded = true;
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * 转换XML资源到帧数据
     * @param xmlFrame 帧集合XML资源ID
     * @param context Context
     * @param listener 加载完成回调
     */
    private static void parseFrames(final int xmlFrame, final Context context, final FramesListener listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Frame> frames = new ArrayList<>();
                XmlResourceParser xrp = context.getResources().getXml(xmlFrame);
                try {
                    int event = xrp.getEventType();

                    while (event != XmlResourceParser.END_DOCUMENT) {
                        switch (event) {
                            case XmlResourceParser.START_DOCUMENT:
                                break;

                            case XmlResourceParser.START_TAG:
                                if (xrp.getName().equals("item")) {
                                    int duration = 1000;
                                    byte[] imageData = null;

                                    for (int i = 0; i < xrp.getAttributeCount(); i++) {
                                        if (xrp.getAttributeName(i).equals("drawable")) {
                                            // Drops the first character of the attribute value and
                                            // parses the rest as the image's resource id, whose
                                            // raw bytes are read whole into memory.
                                            int id = Integer.parseInt(xrp.getAttributeValue(i).substring(1));
                                            InputStream is = context.getResources().openRawResource(id);
                                            try {
                                                imageData = IOUtils.toByteArray(is);
                                            } finally {
                                                is.close();
                                            }
                                        } else if (xrp.getAttributeName(i).equals("duration")) {
                                            duration = xrp.getAttributeIntValue(i, 1000);
                                        }
                                    }

                                    Frame frame = new Frame();
                                    frame.imageData = imageData;
                                    frame.duration = duration;
                                    frames.add(frame);
                                }
                                break;
                        }
                        event = xrp.next();
                    }
                }catch(IOException e){
                    // On a read or parse error, the frames gathered so far are still delivered
                    // below.
                    e.printStackTrace();
                }catch(XmlPullParserException e){
                    e.printStackTrace();
                }finally{
                    xrp.close();
                }

                // The listener is called through the main looper, so playback starts on the UI
                // thread.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if(listener != null)
                            listener.onFramesLoaded(frames);
                    }
                });
            }
        }).start();
    }
}
