package com.telrivia.activity.view;

public interface ConfirmView {
    void showMessage(String message);

    void showLoading();

    /**
     * Reuses BaseDeviceView.DialogCallback, so one confirm and cancel handler type serves both
     * contracts.
     */
    void showConfirmDialog(String title, String message, String positiveButton, String negativeButton, BaseDeviceView.DialogCallback callback);

    void hideLoading();
}
