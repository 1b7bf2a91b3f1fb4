/*
 * Page contract with a wait dialog, a confirm dialog that reuses BaseDeviceView.DialogCallback,
 * and opening Wi-Fi settings.
 */
package com.telrivia.activity.view;

public interface ConfirmView {
    void showWaitDialog(String message);

    void hideWaitDialog();

    void showConfirmDialog(String title, String message, String positiveButton, String negativeButton, BaseDeviceView.DialogCallback callback);

    void openWifiSettings();
}
