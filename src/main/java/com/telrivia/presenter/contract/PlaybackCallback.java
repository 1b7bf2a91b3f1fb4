package com.telrivia.presenter.contract;

/**
 * Progress reports carry a url plus an integer index.
 */
public interface PlaybackCallback {
    void onPlayUrlChanged(String url);
    void onPlayEnd();
    void onBufferingChanged(boolean playing);
    void onPlayStart();
    void onProgress(String url, int index);
}
