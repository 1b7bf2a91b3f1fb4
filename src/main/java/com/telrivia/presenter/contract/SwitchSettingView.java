package com.telrivia.presenter.contract;

/**
 * The main screen's presenter, as MainActivityPresenterImpl implements it; listeners use the nested
 * SwitchListener.
 */
public interface SwitchSettingView {
    void refreshG1AndBabies();
    void dismissG1Guide();
    void release();
    void refreshReplyBadge();
    void checkSettingsNeeded(SwitchListener listener);
    void checkSettingsNeededOnBrand(SwitchListener listener);
    boolean containsIllegalCharacters(String nickName);
    void handleScannedQrCode(String qrCode, String username);
    void addProbe(String nickName, String mac, boolean isStool);

    /**
     * Receives the new enabled state.
     */
    interface SwitchListener {
        void onSwitchChanged(boolean enabled);
    }
}
