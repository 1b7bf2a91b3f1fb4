/*
 * Page contract that applies eight setting values in one call, among them broadcast times, volume
 * and a start and end time, plus one switch.
 */
package com.telrivia.activity.view;

public interface SettingsView {
    void showWaitDialog(String message);

    void hideWaitDialog();

    void applySettings(boolean wakeupScreen, boolean voiceBroadcast, int broadcastTimes, int broadcastVolume, boolean disconnNotify, boolean dnd, String startTime, String endTime);

    void setSwitch(boolean isOn);
}
