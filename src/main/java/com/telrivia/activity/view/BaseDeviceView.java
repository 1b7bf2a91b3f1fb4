package com.telrivia.activity.view;

import android.os.Bundle;

import com.telrivia.bean.AutoFindDeviceBean;

/**
 * 设备相关页面的 VIEW 接口
 */
public interface BaseDeviceView {
    void refreshWifiName();

    void showWaitDialog(String message);

    // 进度条加载框
    void hideWaitDialog();

    //正在发送wifi密码吗
    boolean isSendingWifi();

    void dismissWifiDialog();

    /**
     * Asks for the Wi-Fi password to send to the gateway mac; hardwareVersion is not used.
     */
    void showWifiPasswordDialog(String mac, int hardwareVersion);

    // 显示确定对话框
    void showConfirmDialog(String title, String message, String positiveButton, String negativeButton, DialogCallback callback);

    // 对话框回调接口
    interface DialogCallback {
        void onCancel();

        void onConfirm();
    }

    void addAutoFindDevice(AutoFindDeviceBean autoFindDeviceBean);

    void dismissFoundDeviceDialog();

    void reenableWifiInput();

    void openGatewayAdded();

    /**
     * Asks a nickname for the found probe mac, then adds it with its hardware version and
     * connecter.
     */
    void askProbeNickname(String mac, int hardwareVersion, int connecter);

    /**
     * Logs the user out and opens LoginActivity, with the Bundle's extras when it is not null.
     */
    void logoutToLogin(Bundle extras);
}
