package com.telrivia.presenter.contract;

/**
 * The probe's extended settings presenter: tester programme, ventilate mode and diaper type.
 */
public interface UpgradeCallback {
    void release();
    void setTesterJoined(boolean joining);
    void saveVentilateMode(int mode, String modeName);
    void onDisposableDiaperChosen(String mac);
    void onClothDiaperChosen(String mac);
}
