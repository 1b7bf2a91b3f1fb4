/*
 * Drives a camera preview, video recording, playback of the recorded clip, the torch and switching
 * between cameras, behind the MusicPlayer contract. When the surface is created, camera 0 is
 * opened. openCamera leaves the camera unlocked so MediaRecorder can use it, and every method that
 * touches the camera directly locks it first. startRecording configures the recorder and starts a
 * progress timer on the main looper. stopRecording then either discards a clip that is too short
 * or releases the camera and hands the file to VideoFileCallbackHolder. playVideo sets
 * playbackMode, which stops openCamera from opening anything until discardVideo clears it and
 * reopens the camera.
 */
package com.telrivia.presenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.telrivia.R;
import com.telrivia.activity.view.RefreshView;
import com.telrivia.presenter.contract.MusicPlayer;
import com.tool.utils;

import java.io.File;
import java.util.List;

import media.video.VideoFileCallbackHolder;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class CameraRecorderPresenter implements MusicPlayer {
    private boolean recording = false;
    private boolean playing = false;
    /**
     * Starts true although no camera is held yet, so surfaceCreated also checks camera for null
     * before releasing it.
     */
    private boolean cameraOpen = true;
    /**
     * Set by playVideo and cleared only by discardVideo; while it is set, openCamera returns
     * without opening a camera.
     */
    private boolean playbackMode = false;
    private boolean torchOn = false;
    private long recordStartTime = 0;
    private long recordEndTime = 0;
    private utils helper = new utils();
    MediaRecorder recorder;
    MediaPlayer player;
    Camera camera;
    Camera.Parameters cameraParameters;
    SurfaceHolder surfaceHolder;
    Context context;
    String videoPath;
    String savedPath;
    RefreshView view;
    /**
     * Id last opened. Id 0 gets JPEG format and continuous focus in openCamera, and id 1 gets a
     * 270-degree orientation hint in startRecording.
     */
    int cameraId = 0;
    /**
     * Number of 100 ms progress steps run by the current recording's timer.
     */
    int elapsedTicks = 0;
    Runnable progressTask = null;
    Handler handler;

    public CameraRecorderPresenter(Context context, final RefreshView view, SurfaceHolder surfaceHolder) {
        this.context = context;
        this.view = view;
        this.surfaceHolder = surfaceHolder;
        // If a camera is still held when the surface is created again, it is released before
        // camera 0 is reopened. Any failure shows the fail toast and finishes the screen, which
        // requires context to be an Activity.
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                try {
                    if (cameraOpen && null != camera) {
                        try {
                            // openCamera left the camera unlocked, so it is locked back before
                            // preview stops and the camera is released; a failed lock is ignored
                            // so the release still runs.
                            camera.lock();
                        } catch (Exception e) {
                            //  Suppress camera lock exception.
                        }
                        camera.stopPreview();
                        camera.release();
                        cameraOpen = false;
                    }
                    openCamera(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.fail, Toast.LENGTH_SHORT).show();
                    ((Activity) context).finish();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        });
        player = new MediaPlayer();
        recorder = new MediaRecorder();
        handler = new Handler(context.getMainLooper());
    }

    @Override
    public boolean isRecording() {
        // Reports the recording flag, which startRecording sets and stopRecording clears.
        return recording;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void stopPlay() {
        if (player.isPlaying()) {
            player.stop();
            playing = false;
        }
    }

    /**
     * Opens the given id and shows a 90-degree portrait preview on the surface. It ends with
     * unlock so that MediaRecorder.setCamera can take the camera. While playbackMode is set it
     * returns early, and camera keeps its previous object.
     */
    private void openCamera(int cameraId) throws Exception {
        if (playbackMode)
            return;
        camera = Camera.open(cameraId);
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(surfaceHolder);
        cameraParameters = camera.getParameters();
        // Only id 0 gets these settings; other ids keep the camera's default parameters.
        if (cameraId == 0) {
            cameraParameters.setPictureFormat(ImageFormat.JPEG);
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(cameraParameters);
        }
        this.cameraId = cameraId;
        camera.startPreview();
        camera.cancelAutoFocus();
        camera.unlock();
        cameraOpen = true;
    }

    @Override
    public void startRecording(MusicPlayer.ErrorListener listener) {
        //正在录制或没有摄像头时不响应
        if (recording || null == camera) {
            return;
        }
        listener.onRecordingStarted();
        recording = true;
        elapsedTicks = 0;
        //开始定时器；
        if (null != progressTask) {
            handler.removeCallbacks(progressTask);
        }
        // The first report comes 1000 ms after start, then one every 100 ms. Tick n reports
        // n/10/15*100 percent: tick 0 is 0, tick 75 is 50 and tick 149 is about 99.3. Tick 150
        // calls onTimeUp and posts nothing more, so time is up about 16 s after start.
        progressTask = new Runnable() {
            @Override
            public void run() {
                //每100毫秒一次，共150次，按百分比上报进度
                if (elapsedTicks < 150) {
                    listener.onRecordingProgress(elapsedTicks / 10.0 / 15.0 * 100.0);
                    handler.postDelayed(this, 100);
                } else {
                    listener.onTimeUp();
                }
                ++elapsedTicks;
            }
        };
        handler.postDelayed(progressTask, 1000);
        // reset returns the recorder to its initial state so it can be configured again.
        // MediaRecorder needs its sources set before the output format, and the encoders after it,
        // so this order must be kept.
        recorder.reset();
        recorder.setCamera(camera);
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);//设置音频采集方式
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);//设置视频的采集方式
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);//设置文件的输出格式
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);//设置AAC格式的音频编码
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);//设置H.264格式的视频编码

        // Picks the size whose height is closest to 480; -1 in minSize means none chosen yet, and
        // on a tie the first size wins. For heights 720, 480 and 1080 the differences are 240, 0
        // and 600, so 480 is chosen. If both lists are null or empty, no video size is set.
        List<Camera.Size> sizes = cameraParameters.getSupportedVideoSizes();
        if (null == sizes || 0 == sizes.size()) {
            sizes = cameraParameters.getSupportedPreviewSizes();
        }
        int selectWidth = -1;
        int selectHeight = -1;
        int minSize = -1;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (-1 == minSize || Math.abs(size.height - 480) < minSize) {
                    minSize = Math.abs(size.height - 480);
                    selectHeight = size.height;
                    selectWidth = size.width;
                }
            }
        }
        if (0 < selectHeight && 0 < selectWidth) {
            recorder.setVideoSize(selectWidth, selectHeight);
        }
        // 3 * 1024 * 1024 = 3,145,728 bits per second.
        recorder.setVideoEncodingBitRate(3 * 1024 * 1024);
        recorder.setOrientationHint(90);
        // 30000 ms is a 30-second cap on the recording.
        recorder.setMaxDuration(30000);
        videoPath = Environment.getExternalStorageDirectory().getPath() + "/AbellStar/Video";
        File file = new File(videoPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name has the current time down to the second, so two recordings started in the same
        // second share one path.
        videoPath = file.getAbsolutePath() + "/" + helper.getCurrentTime("yyyy_MM_dd_HH_mm_ss") + ".mp4";
        recorder.setOutputFile(videoPath);
        // Id 1 replaces the 90-degree hint set above.
        if(cameraId==1){
            recorder.setOrientationHint(270);
        }
        // On failure the screen is finished, but recording stays true and the timer keeps running
        // until release clears the handler.
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Toast.makeText(context, R.string.fail, Toast.LENGTH_SHORT).show();
            ((Activity) context).finish();
            e.printStackTrace();
        }
        // Taken after start, or after the failure path; stopRecording measures the clip length
        // from this value.
        recordStartTime = System.currentTimeMillis();
    }

    @Override
    public void stopRecording(final MusicPlayer.DataListener listener) {
        if (recording) {
            if (null != progressTask) {
                handler.removeCallbacks(progressTask);
            }
            listener.onRecordingStopped();
            recordEndTime = System.currentTimeMillis();
            //如果是小于3秒的就无效
            if ((recordEndTime - recordStartTime) < 3000) {
                // discardVideo deletes the file, stops and resets the recorder and reopens the
                // camera; view.refresh runs only if reopening succeeds. For example, a stop 2500
                // ms after start takes this path.
                discardVideo(new PrepareListener() {
                    @Override
                    public void onPrepared() {
                        view.refresh();
                    }
                });
                recording = false;
                Toast.makeText(context, R.string.video_duration_is_too_short, Toast.LENGTH_SHORT).show();
                return;
            }

            if (null != recorder) {
                // stop can throw IllegalStateException. It is suppressed so the camera below is
                // still released.
                try {
                    recorder.stop();
                    recorder.reset();
                } catch (IllegalStateException e) {
                    //  Suppress recorder stop exception。
                }
            }

            // Locking takes the camera back from the recorder. The camera is not reopened here, so
            // cameraOpen stays false until discardVideo or a new surface opens one.
            camera.lock();
            camera.stopPreview();
            camera.release();
            cameraOpen = false;
            // recording is cleared right after process returns, and onVideoSaved fires only when
            // the callback delivers the file.
            VideoFileCallbackHolder.process(videoPath, new VideoFileCallbackHolder.VideoFileCallback() {
                @Override
                public void onFileReady(File file) {
                    savedPath = file.getAbsolutePath();
                    // onVideoSaved gets both the recorded path and the path of the file the holder
                    // delivered.
                    listener.onVideoSaved(videoPath, savedPath);
                }
            });
            recording = false;
        }
    }

    @Override
    public void playVideo(final MusicPlayer.FinishListener listener) {
        // Nothing to play until startRecording has set a path.
        if (null == videoPath || videoPath.equals("")) {
            return;
        }
        File file = new File(videoPath);
        //判断是否存在
        if (file.exists() && file.isFile()) {
            //判断摄像头是否打开
            if (cameraOpen) {
                camera.lock();
                camera.stopPreview();
                camera.release();
                cameraOpen = false;
            }
            // Blocks openCamera, for example from a new surface, so the camera is not reopened
            // during playback.
            playbackMode = true;
            playing = true;
            // A new player is built on each call, so listeners set on the previous player no
            // longer fire.
            player.release();
            Uri uri = Uri.parse(videoPath);
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    listener.onPlaybackCompleted();
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // The display is attached and playback started only after prepareAsync
                    // finishes.
                    player.setDisplay(surfaceHolder);
                    player.start();
                }
            });
            // A failure is only logged; playing and playbackMode stay set.
            try {
                player.setDataSource(context, uri);
                player.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void toggleTorch(StateListener stateListener) {
        // Target torch state. torchOn changes only if the whole sequence below succeeds.
        boolean toggle = !torchOn;

            try{
                // The camera must be locked before its parameters are changed, and it is unlocked
                // again for the recorder. With no camera, the NullPointerException lands in the
                // catch and onTorchFailed is called.
                camera.lock();
                camera.stopPreview();
                Camera.Parameters parameters = camera.getParameters();
                if (toggle)
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                else
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                camera.startPreview();
                camera.unlock();
                // Updated only on success. onTorchChanged is still called after onTorchFailed, with the
                // unchanged state.
                torchOn = toggle;
            }catch (Exception e){
                e.printStackTrace();
                stateListener.onTorchFailed();
            }

        stateListener.onTorchChanged(torchOn);
    }

    @Override
    public void release() {
        recorder.release();
        if (cameraOpen && null != camera) {
            try {
                camera.stopPreview();
                camera.setPreviewCallback(null);
            } catch (Exception e) {
                //  Suppress preview stop exception.
            }
            try {
                camera.lock();
            } catch (Exception e) {
                //  Suppress camera lock exception.
            }
            try {
                camera.release();
            } catch (Exception e) {
                //  Suppress camera release exception.
            }
        }
        if (null != player) {
            player.release();
        }
        // Removes the progress timer and anything else still posted to the handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void switchCamera(MusicPlayer.ProgressListener progressListener) {
        // From the back camera the target is the front one and facingIndex is 0; from any other id
        // the target is back and facingIndex is 1. For example, cameraId 0 gives targetId 1 and
        // facingIndex 0.
        int targetId = Camera.CameraInfo.CAMERA_FACING_BACK;
        int facingIndex;
        if (targetId == cameraId) {
            targetId = Camera.CameraInfo.CAMERA_FACING_FRONT;
            facingIndex = 0;
        } else {
            targetId = Camera.CameraInfo.CAMERA_FACING_BACK;
            facingIndex = 1;
        }
        // The current camera must be released before another can be opened. If openCamera then
        // fails, camera is cleared.
        if (cameraOpen) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.lock();
            camera.release();
            cameraOpen = false;
        }
        try {
            // While playbackMode is set, openCamera opens nothing, yet cameraId is still updated
            // below and onCameraSwitched still fires.
            openCamera(targetId);
            cameraId = targetId;
            progressListener.onCameraSwitched(facingIndex);
        } catch (Exception e) {
            e.printStackTrace();
            camera = null;
            cameraOpen = false;
        }
    }


    @Override
    public void discardVideo(MusicPlayer.PrepareListener prepareListener) {
        // Undoes playback and recording state, then reopens the camera with the current cameraId.
        // videoPath must be non-null here, so a recording must have been started first.
        stopPlay();
        player.reset();
        // This must be cleared before openCamera below, which otherwise returns without opening.
        playbackMode = false;
        File file = new File(videoPath);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        // Each step has its own try so that one failure does not skip the rest, as when
        // stopRecording has already released the camera.
        try {
            recorder.stop();
            recorder.reset();
        } catch (Exception e) {
            //Exception suppression.
        }
        try {
            camera.stopPreview();
            camera.setPreviewCallback(null);
        } catch (Exception e) {
        }
        try {
            camera.lock();
        } catch (Exception e) {
        }
        try {
            camera.release();
            // Cleared only if release did not throw.
            cameraOpen = false;
        } catch (Exception e) {
        }

        try {
            openCamera(cameraId);
            prepareListener.onPrepared();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
