package com.telrivia.presenter.contract;

import java.io.File;

/**
 * Every setting operation takes the value first and its key second; keep that argument order.
 */
public interface FileSettingCallback {
    void onStart();
    void onFileLoaded(File file);
    void saveSetting(String data, String key);
    void updateSetting(String data, String key);
    void deleteSetting(String data, String key);
    void syncSetting(String data, String key);
    void resetSetting(String data, String key);
    void applySetting(String data, String key);
}
