package com.telrivia.presenter.contract;

import java.io.File;

/**
 * The personal-info screen's presenter. Each save takes the user name first and the new value
 * second; keep that argument order.
 */
public interface FileSettingCallback {
    void detachView();
    void uploadAvatar(File file);
    void loadInfo(String avatarDir, String avatarName);
    void saveNickname(String username, String value);
    void saveSex(String username, String value);
    void saveArea(String username, String value);
    void saveEmail(String username, String value);
    void savePhone(String username, String value);
}
