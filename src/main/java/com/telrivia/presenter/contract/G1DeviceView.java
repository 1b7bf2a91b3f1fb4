package com.telrivia.presenter.contract;

import com.telrivia.bean.G1Bean;

/**
 * Exposes its device id, bean and level to callers, alongside display updates.
 */
public interface G1DeviceView {
    String getDeviceId();
    void setTitle(String title);
    void refreshData();
    void showDialog();
    G1Bean getBean();
    void setSubtitle(String subtitle);
    void dismiss();
    int getLevel();
    void initView();
}
