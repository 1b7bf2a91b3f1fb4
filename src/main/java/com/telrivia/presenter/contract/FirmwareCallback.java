package com.telrivia.presenter.contract;

/**
 * Progress reports pack a state, an error code and two text fields.
 */
public interface FirmwareCallback {
    void onFirmwareError(String message);
    void onFirmwareStart();
    void onFirmwareProgress(int state, int errorCode, String message, String detail);
    String getFirmwareVersion();
}
