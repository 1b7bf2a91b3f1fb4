package com.telrivia.activity.view;

public interface SettingsView {
    void showWaitDialog(String message);

    void hideWaitDialog();

    /**
     * All settings arrive in one call; startTime and endTime come as Strings, not parsed times.
     */
    void applySettings(boolean bindingSkySwitch, boolean notifyCondition, int leakSensitivity, int shakeSensitivity, boolean warningForMilk, boolean warningForDiaper,String startTime,String endTime);

    void setSwitch(boolean isOn);
}
