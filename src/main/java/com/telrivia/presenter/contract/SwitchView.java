package com.telrivia.presenter.contract;

public interface SwitchView {
    void setTemperatureUnit(int unit);
    void playRingtone(int ringtoneId);
    void saveRingtone(int ringtoneId);
    void loadSettings();
    void stopRingtone();
    /**
     * Saves the map type by index (0 Google, 1 Baidu); false when Google Play is missing and Baidu
     * is used instead.
     */
    boolean setMapType(int mapType);
}
