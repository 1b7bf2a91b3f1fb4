/*
 * Records a video with the camera preview shown in a SurfaceView, then replays it and lets the
 * user submit or discard it. All camera and playback work goes through the CameraRecorderPresenter
 * held as recorder. The activity only reacts to its listener callbacks by switching which controls
 * are visible and enabled. Pressing the record button starts recording and lifting it registers
 * the stop callbacks; once the video is saved, its paths are kept and it plays in a loop.
 * Submitting returns both paths with RESULT_OK, while cancelling discards the video and restores
 * the record controls.
 */
package com.telrivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.telrivia.activity.view.RefreshView;
import com.telrivia.presenter.CameraRecorderPresenter;
import com.telrivia.presenter.contract.MusicPlayer;
import com.telrivia.wedgit.jxchen.RecordProgess;

public class RecordVideoActivity extends BaseActivity implements RefreshView {
    @BindView(R.id.surfaceview) SurfaceView mSurfaceView;
    @BindView(R.id.iv_flash) public ImageView imageViewFlash;
    @BindView(R.id.layout_record) ViewGroup mRecordLayout;
    @BindView(R.id.btn_record) Button mRecordBtn;
    @BindView(R.id.iv_finish) ImageView ivFinish;
    @BindView(R.id.recordProgess) RecordProgess  mRecordProgess;
    @BindView(R.id.linearLayout_finish_record) ViewGroup mFinishRecordLinearlayout;

    /**
     * True between onStop and onResume; it is checked before each replay so the loop ends while
     * the activity is hidden.
     */
    private boolean stopped = false;

    MusicPlayer recorder;
    private String videoPath;
    private String imagePath;

    /**
     * Times of the last accepted press in milliseconds, used for per-control rate limits: 5000 ms
     * for record, 2000 ms each for flash and camera switch. The starting value of 0 lets the first
     * press through.
     */
    private long lastRecordClickTime = 0;
    private long lastFlashClickTime = 0;
    private long lastSwitchClickTime = 0;

    private void initRecorder(){
        // The record button starts usable; onRecordingStopped disables it until refresh enables it
        // again.
        mRecordBtn.setEnabled(true);
        mRecordBtn.setClickable(true);

        // The preview surface holder is handed over here, so mSurfaceView must already be bound;
        // this is why onCreate runs this after ButterKnife.bind.
        recorder = new CameraRecorderPresenter(this, this, mSurfaceView.getHolder());
    }

    /**
     * Called on finger lift, on time-up and from onStop while recording. Each call passes a fresh
     * listener to recorder.stopRecording.
     */
    private void registerRecordCallbacks(){
        recorder.stopRecording(new MusicPlayer.DataListener() {
            // Locks the record and finish controls and hides the record layout and progress bar
            // until the saved video is shown.
            @Override public void onRecordingStopped() {
                mRecordBtn.setEnabled(false);
                mRecordBtn.setClickable(false);
                ivFinish.setEnabled(false);
                mRecordLayout.setVisibility(View.INVISIBLE);
                mRecordProgess.setVisibility(View.GONE);
            }
            // Keeps the paths for submit, then starts replay. The replay listener calls playVideo
            // again with itself, so the clip loops until stopped is set.
            @Override public void onVideoSaved(String file, String imgFile) {
                mFinishRecordLinearlayout.setVisibility(View.VISIBLE);
                videoPath = file;
                imagePath = imgFile;
                // Not registered after onStop; onStop may call this method itself when the
                // recorder is recording.
                if(!stopped) recorder.playVideo(new MusicPlayer.FinishListener() {
                    @Override
                    public void onPlaybackCompleted() {
                        if(!stopped)
                            recorder.playVideo(this);
                    }
                });
            }
        });
    }

    /**
     * Returns to the ready state after a discard: flash icon off, record controls shown and
     * usable, and the progress bar and finish bar hidden.
     */
    @Override
    public void refresh() {
        imageViewFlash.setBackgroundResource(R.drawable.icon_flashnon);
        imageViewFlash.setVisibility(View.VISIBLE);
        mRecordLayout.setVisibility(View.VISIBLE);
        mRecordBtn.setEnabled(true);
        mRecordBtn.setClickable(true);
        ivFinish.setEnabled(true);
        mRecordProgess.setVisibility(View.GONE);
        mFinishRecordLinearlayout.setVisibility(View.GONE);
    }

    public void initRecordTouch(){

        mRecordBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    registerRecordCallbacks();
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    long nowTime = System.currentTimeMillis();
                    // A press is accepted only if more than 5000 ms have passed since the last
                    // accepted one. For example, a press 3000 ms later returns false and starts
                    // nothing, while one 6000 ms later is accepted and records the new time.
                    if ((nowTime - lastRecordClickTime) > 5000L) {
                        lastRecordClickTime = nowTime;
                    } else
                        return false;
                    // The listener hides the idle controls when recording begins and feeds each
                    // progress value to the bar. On time-up it runs the same stop path as a finger
                    // lift.
                    recorder.startRecording((new MusicPlayer.ErrorListener() {
                        @Override public void onRecordingStarted() {
                            mFinishRecordLinearlayout.setVisibility(View.GONE);
                            ivFinish.setEnabled(false);
                            mRecordLayout.setVisibility(View.INVISIBLE);
                            imageViewFlash.setVisibility(View.GONE);
                            mRecordProgess.setVisibility(View.VISIBLE);
                            // The bar is reset to 0 before onRecordingProgress starts moving it.
                            mRecordProgess.setProgress(0.0);
                        }
                        @Override public void onTimeUp() {
                            registerRecordCallbacks();
                        }
                        @Override public void onRecordingProgress(double percent) {
                            mRecordProgess.setProgress(percent);
                        }
                    }));
                }
                // Returning true consumes the touch, so the button's own click handling does not
                // run; a throttled press returns false and is passed on.
                return true;
            }
        });
    }

    /**
     * One handler serves five controls, told apart by id. Flash and camera switch each ignore
     * presses within 2000 ms of their last accepted press.
     */
    @OnClick({R.id.iv_finish, R.id.iv_flash, R.id.iv_change_other_camera, R.id.btn_cancel, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                finish();
                break;
            case R.id.iv_flash:
                long nowTime = System.currentTimeMillis();
                if ((nowTime - lastFlashClickTime) > 2000L) {
                    lastFlashClickTime = nowTime;
                } else return;

                // The icon follows the torch state the recorder reports; a failure only shows a
                // toast.
                recorder.toggleTorch(new MusicPlayer.StateListener() {
                    @Override
                    public void onTorchChanged(boolean on) {
                        if (on) {
                            imageViewFlash.setBackgroundResource(R.drawable.icon_flash);
                        } else {
                            imageViewFlash.setBackgroundResource(R.drawable.icon_flashnon);
                        }
                    }

                    @Override
                    public void onTorchFailed() {
                        Toast.makeText(RecordVideoActivity.this, R.string.fail, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.iv_change_other_camera:
                long now = System.currentTimeMillis();
                if ((now - lastSwitchClickTime) > 2000L) {
                    lastSwitchClickTime = now;
                } else return;

                recorder.switchCamera(new MusicPlayer.ProgressListener() {
                    @Override public void onCameraSwitched(int type) {
                        // The reported type sets the flash button: 0 hides it, and 1 shows it with
                        // the flash-off icon. Any other value leaves it unchanged.
                        switch(type){
                            case 0:
                                imageViewFlash.setVisibility(View.GONE);
                                break;
                            case 1:
                                imageViewFlash.setVisibility(View.VISIBLE);
                                imageViewFlash.setBackgroundResource(R.drawable.icon_flashnon);
                                break;
                        }
                    }
                });
                break;
            case R.id.btn_cancel:
                // The controls are reset only after the recorder reports it is prepared again.
                recorder.discardVideo(new MusicPlayer.PrepareListener() {
                    @Override public void onPrepared() {
                        refresh();
                    }
                });
                break;
            case R.id.btn_submit:
                // videoPath and imagePath stay null until onVideoSaved has run, so an earlier
                // submit returns null extras.
                recorder.stopPlay();
                Intent intent = new Intent();
                intent.putExtra("video_path", videoPath);
                intent.putExtra("image_Path",imagePath);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_video);
        ButterKnife.bind(this);

        // initRecorder must run before initRecordTouch and onResume, because both of them use
        // recorder.
        initRecorder();
        initRecordTouch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recorder is released after the base class's onDestroy has run.
        recorder.release();
    }

    @Override
    public void onResume(){
        super.onResume();
        stopped = false;
        // stopped is cleared first so the loop's check lets replay continue; a new loop starts
        // only when nothing is already playing.
        if(!recorder.isPlaying()) recorder.playVideo(new MusicPlayer.FinishListener() {
            @Override
            public void onPlaybackCompleted() {
                if(!stopped) recorder.playVideo(this);
            }
        });
        imageViewFlash.setBackgroundResource(R.drawable.icon_flashnon);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        // Playback stops while the activity is hidden, and an active recording goes through the
        // stop path. stopped is set before this, so the save callback will not start a replay.
        if(recorder.isPlaying()) recorder.stopPlay();
        if(recorder.isRecording()) registerRecordCallbacks();
    }
}
