package com.telrivia.activity.view;

public interface SettingsView {
    void showMessage(String message);

    void showLoading();

    /**
     * All settings arrive in one call; startTime and endTime come as Strings, not parsed times.
     */
    void applySettings(boolean bindingSkySwitch, boolean notifyCondition, int leakSensitivity, int shakeSensitivity, boolean warningForMilk, boolean warningForDiaper,String startTime,String endTime);

    void setSwitch(boolean isOn);
}
