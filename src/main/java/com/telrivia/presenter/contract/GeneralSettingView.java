package com.telrivia.presenter.contract;

import com.telrivia.bean.GeneralSettingBean;

/**
 * Typed put methods share string keys; object values are also passed as strings.
 */
public interface GeneralSettingView {
    void clearSetting(String key);
    void removeSetting(String key);
    void putBooleanSetting(String key, boolean value);
    GeneralSettingBean getGeneralSetting();
    void putStringSetting(String key, String value);
    void loadSettings();
    void putIntSetting(String key, int value);
    /**
     * Bounds are returned as doubles.
     */
    double getMaxValue();
    double getMinValue();
    void resetSetting(String key);
    void putObjectSetting(String key, String value);
}
