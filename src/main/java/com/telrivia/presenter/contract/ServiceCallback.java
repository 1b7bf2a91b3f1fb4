package com.telrivia.presenter.contract;

/**
 * Status reports pair a numeric code with a message; isServiceRunning returns its answer directly.
 */
public interface ServiceCallback {
    void onServiceMessage(String message);
    void onServiceStatus(int code, String message);
    void onServiceData(String deviceId);
    void release();
    boolean isServiceRunning();
    void onServiceStart();
    void onServiceReady();
    void onServiceStop();
    void onServiceError(String message);
}
