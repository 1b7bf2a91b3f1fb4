package com.telrivia.presenter.contract;

/**
 * Each action of the video recorder reports through its own nested listener type.
 */
public interface MusicPlayer {
    boolean isPlaying();
    void toggleTorch(StateListener stateListener);
    void switchCamera(ProgressListener progressListener);
    void release();
    void stopRecording(DataListener dataListener);
    void playVideo(FinishListener finishListener);
    void stopPlay();
    void discardVideo(PrepareListener prepareListener);
    boolean isRecording();
    void startRecording(ErrorListener errorListener);
    interface StateListener {
        void onTorchChanged(boolean on);
        void onTorchFailed();
    }
    interface DataListener {
        void onVideoSaved(String videoPath, String thumbnailPath);
        void onRecordingStopped();
    }
    interface FinishListener {
        void onPlaybackCompleted();
    }
    /**
     * Receives the start of a recording, its progress in percent as a double, and the end of its
     * time.
     */
    interface ErrorListener {
        void onTimeUp();
        void onRecordingStarted();
        void onRecordingProgress(double percent);
    }
    interface PrepareListener {
        void onPrepared();
    }
    /**
     * The camera switched to is reported as 0 for front and 1 for back.
     */
    interface ProgressListener {
        void onCameraSwitched(int facing);
    }
}
