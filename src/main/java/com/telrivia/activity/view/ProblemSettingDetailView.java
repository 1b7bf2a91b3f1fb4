package com.telrivia.activity.view;

import com.telrivia.bean.probleSettingBean;

public interface ProblemSettingDetailView {
    void hideLoading();

    void showLoading();

    void showMessage(String message);

    void showServerVersion(String version);

    void dismissUpgradeDialog();

    void showProblemSetting(probleSettingBean problemSetting);

    void setFirmwareBadge(int firmwareUpdateFlag);

    void openDiaperSettings(int diaperMode);

    /**
     * Two flags shape the dialog besides its message and positive button text.
     */
    void showSettingDialog(String message, String positiveButton, boolean sendAction, boolean finishPage);

    void setTesterState(String testerState);

    void showUpgradeDialog();

    void setUpgradeMessage(String message);

    void openTesterProject(boolean testerState, String testerAgreement);

    /**
     * The battery percent is passed as a float, unlike the int progress below.
     */
    void showBattery(float batteryPercent);

    void updateProgress(int progress);

    void showTesterProject();
}
