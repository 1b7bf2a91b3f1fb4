package com.telrivia.presenter.contract;

import com.telrivia.bean.Interface.IPhoneAndDeviceBean;

/**
 * The probe settings screen's presenter: firmware check and upgrade for a probe given by its mac.
 */
public interface ConnectStateView {
    void checkFirmwareVersion(String mac);
    void loadDevice(IPhoneAndDeviceBean bean);
    void loadTesterState();
    void loadVentilateMode();
    void startFirmwareUpgrade(String mac);
    void release();
    void stopUpgrade();
    boolean isUpgrading();
}
