package com.telrivia.presenter.contract;

/**
 * The week chart's presenter: loadEvents takes a request tag, the mac and the time range, the same
 * shape as the day and month presenters; release stops the reloads.
 */
public interface SyncCallback {
    void release();
    void loadEvents(String requestId, String mac, String beginTime, String endTime);
}
