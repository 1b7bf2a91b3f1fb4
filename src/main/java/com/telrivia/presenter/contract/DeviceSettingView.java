/*
 * Device settings view: flags, indexed values, mode, names looked up by id, clearing and refresh.
 */
package com.telrivia.presenter.contract;

public interface DeviceSettingView {
    void setFlags(boolean[] flags, String flag);
    void setValue(int index, String value);
    String getStatusText();
    void setMode(int mode);
    void clearSettings();
    void refresh();
    String getValueName(int id);
}
