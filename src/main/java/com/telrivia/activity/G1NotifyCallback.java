package com.telrivia.activity;

import com.telrivia.activity.view.BaseDeviceView;
import com.telrivia.bean.G1SettingViewBean;

/**
 * onCancel stores disconnNotify in the settings. onConfirm saves nothing and sets the switch to
 * the opposite of disconnNotify.
 */
class G1NotifyCallback implements BaseDeviceView.DialogCallback {
    final G1NotifySettingActivity activity;
    final boolean disconnNotify;
    G1NotifyCallback(G1NotifySettingActivity activity1, boolean disconnNotify1) {
        activity = activity1;
        disconnNotify = disconnNotify1;
    }

    @Override
    public void onConfirm() {
        activity.switchDisconnNotify.setChecked(!disconnNotify);
    }

    @Override
    public void onCancel() {
        G1SettingViewBean settingViewData= activity.presenter10.getSettingBean();
        settingViewData.setDisconnNotify(disconnNotify);
        activity.presenter10.setSettingBean(settingViewData);

    }
}
