package com.telrivia.presenter.contract;

/**
 * The month chart's presenter: loadEvents takes a request tag, the mac and the time range; release
 * stops the reloads.
 */
public interface ConnectionCallback {
    void loadEvents(String requestId, String mac, String beginTime, String endTime);
    void release();
}
