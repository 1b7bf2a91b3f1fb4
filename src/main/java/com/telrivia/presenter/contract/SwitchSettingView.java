package com.telrivia.presenter.contract;

/**
 * The main screen's presenter, as MainActivityPresenterImpl implements it; listeners use the nested
 * SwitchListener.
 */
public interface SwitchSettingView {
    void onSave();
    void onCancel();
    void onInit();
    void onEnable();
    void addSwitchListener(SwitchListener listener);
    void setSwitchListener(SwitchListener listener);
    boolean isChecked(String nickName);
    void setValue(String value, String username);
    void setValueWithFlag(String nickName, String mac, boolean isStool);

    /**
     * Receives the new enabled state.
     */
    interface SwitchListener {
        void onSwitchChanged(boolean enabled);
    }
}
