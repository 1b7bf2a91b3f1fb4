package com.telrivia.activity.view;

import android.os.Bundle;

import com.telrivia.bean.AutoFindDeviceBean;

/**
 * 设备相关页面的 VIEW 接口
 */
public interface BaseDeviceView {
    void finishPage();

    void showWaitDialog(String message);

    // 进度条加载框
    void hideWaitDialog();

    //连接吗
    boolean isConnected();

    void refreshDevices();

    /**
     * accuCode names the device to update; connect carries its connection state as an int.
     */
    void updateDeviceStatus(String accuCode, int connect);

    // 显示确定对话框
    void showConfirmDialog(String title, String message, String positiveButton, String negativeButton, DialogCallback callback);

    // 对话框回调接口
    interface DialogCallback {
        void onCancel();

        void onConfirm();
    }

    void addAutoFindDevice(AutoFindDeviceBean autoFindDeviceBean);

    void clearDevices();

    void startScan();

    void onRetry();

    /**
     * position and accuCodeListcount give progress through a device list, e.g. position 2 of count
     * 5.
     */
    void showProgress(String tip, int position, int accuCodeListcount);

    /**
     * Rebuilds page state from a Bundle saved before the page was recreated.
     */
    void restoreState(Bundle savedInstanceState);
}
