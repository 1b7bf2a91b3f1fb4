package com.telrivia.presenter.contract;

import com.telrivia.bean.GeneralSettingBean;

/**
 * The location screen's presenter. A probe is given by its mac and a day by its date text; the put
 * methods save a probe's anti-lost switch and distance.
 */
public interface GeneralSettingView {
    void loadLostWarning(String mac);
    void loadTodayTrack(String mac);
    void putBooleanSetting(String mac, boolean value);
    GeneralSettingBean getGeneralSetting();
    void loadHistoryTrack(String date, String mac);
    void release();
    void putIntSetting(String mac, int value);
    /**
     * The phone's position from the location service, or -1 while it is not bound.
     */
    double getLongitude();
    double getLatitude();
    void loadLostDistance(String mac);
    void loadLocationList(String date, String mac);
}
