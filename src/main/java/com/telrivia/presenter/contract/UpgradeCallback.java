package com.telrivia.presenter.contract;

/**
 * The upgrade outcome arrives either as a boolean result or as a failure message.
 */
public interface UpgradeCallback {
    void onUpgradeStart();
    void onUpgradeResult(boolean result);
    void onUpgradeProgress(int progress, String message);
    void onUpgradeFailed(String message);
    void onUpgradeMessage(String message);
}
