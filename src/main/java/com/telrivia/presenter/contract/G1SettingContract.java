package com.telrivia.presenter.contract;

import com.telrivia.bean.G1SettingViewBean;

/**
 * The G1 notification settings' presenter. The setting bean can be read and replaced;
 * getOfflineMessage returns null while the G1 is online.
 */
public interface G1SettingContract {
    void release();
    G1SettingViewBean getSettingBean();
    void setSettingBean(G1SettingViewBean bean);
    String getOfflineMessage();
    boolean isOnline();
    void saveSettings();
}
