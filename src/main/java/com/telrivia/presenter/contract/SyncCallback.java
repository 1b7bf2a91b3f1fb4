package com.telrivia.presenter.contract;

/**
 * Same four-string result shape as the connection and progress callbacks.
 */
public interface SyncCallback {
    void onSyncStart();
    void onSyncResult(String first, String second, String third, String fourth);
}
