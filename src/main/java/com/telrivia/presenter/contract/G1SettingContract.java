package com.telrivia.presenter.contract;

import com.telrivia.bean.G1SettingViewBean;

/**
 * The setting bean can be read and replaced; getUnit returns a string.
 */
public interface G1SettingContract {
    void onStart();
    G1SettingViewBean getSettingBean();
    void setSettingBean(G1SettingViewBean bean);
    String getUnit();
    boolean isReady();
    void onStop();
}
