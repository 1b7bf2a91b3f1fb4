package com.telrivia.activity;

import com.telrivia.activity.view.BaseDeviceView;
import com.telrivia.bean.G1SettingViewBean;

/**
 * onConfirm stores disconnNotify in the settings. onCancel saves nothing and sets the switch to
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
    public void onCancel() {
        activity.switchDisconnNotify.setChecked(!disconnNotify);
    }

    @Override
    public void onConfirm() {
        G1SettingViewBean settingViewData= activity.settingPresenter.getSettingBean();
        settingViewData.setDisconnNotify(disconnNotify);
        activity.settingPresenter.setSettingBean(settingViewData);

    }
}
