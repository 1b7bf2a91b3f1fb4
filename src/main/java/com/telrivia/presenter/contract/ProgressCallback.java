package com.telrivia.presenter.contract;

/**
 * The day list's presenter: loadEvents takes a request tag, the mac and the time range; release
 * stops the reloads.
 */
public interface ProgressCallback {
    void loadEvents(String requestId, String mac, String beginTime, String endTime);
    void release();
}
