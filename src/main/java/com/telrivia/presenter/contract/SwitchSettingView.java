package com.telrivia.presenter.contract;

/**
 * setValue returns a boolean, unlike the other setters; listeners use the nested SwitchListener.
 */
public interface SwitchSettingView {
    void setFlag(String flag, String value, boolean enabled);
    boolean setValue(String value);
    void updateValue(String flag, String value);
    void setCallback(SwitchListener listener);
    void registerListener(SwitchListener listener);
    void unregisterListener();
    void onSwitch();
    void refresh();
    void reset();

    /**
     * Receives the new enabled state.
     */
    interface SwitchListener {
        void onSwitchChanged(boolean enabled);
    }
}
