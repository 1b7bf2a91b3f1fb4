package com.telrivia.presenter.contract;

/**
 * Listeners are set one per kind, and each setter takes its own nested listener type.
 */
public interface MusicPlayer {
    boolean isPlaying();
    void setStateListener(StateListener stateListener);
    void setProgressListener(ProgressListener progressListener);
    void play();
    void setDataListener(DataListener dataListener);
    void setFinishListener(FinishListener finishListener);
    void stopPlay();
    void setPrepareListener(PrepareListener prepareListener);
    boolean isPrepared();
    void setErrorListener(ErrorListener errorListener);
    interface StateListener {
        void onPlayStateChanged(boolean playing);
        void onPlayStart();
    }
    interface DataListener {
        void onDataReady(String path, String url);
        void onDataStart();
    }
    interface FinishListener {
        void finish();
    }
    /**
     * Besides errors, this listener also receives finish and speed changes as a double.
     */
    interface ErrorListener {
        void finish();
        void onErrorOccurred();
        void onSpeedChanged(double speed);
    }
    interface PrepareListener {
        void onPrepared();
    }
    /**
     * Playback position is reported as an int.
     */
    interface ProgressListener {
        void onProgress(int position);
    }
}
