package com.telrivia.presenter.contract;

import com.telrivia.bean.G1Bean;

/**
 * The G1 screen's presenter: status refresh and firmware upgrade; exposes the G1, its version and
 * the upgrade state to callers.
 */
public interface G1DeviceView {
    String getG1Version();
    void skipVersion(String version);
    void resetUpgradeState();
    void refreshStatus();
    G1Bean getBean();
    void recheckVersion(String mac);
    void startFirmwareUpgrade();
    int getUpgradeState();
    void release();
}
