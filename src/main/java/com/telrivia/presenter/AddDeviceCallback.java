package com.telrivia.presenter;

import android.content.Intent;

import com.telrivia.R;
import com.telrivia.bean.PhoneAndDevicesBean;
import com.telrivia.bean.userbean;
import com.telrivia.http.ServerApi;
import com.telrivia.service.BackService;

import core.session.UserSession;
import common.manager.cache.DeviceCacheManager;

/**
 * Handles the addProbe result for a new owned device. deviceName holds the mac or the
 * server-resolved name.
 */
class AddDeviceCallback implements ServerApi.SwitchCallback{
    final MainActivityPresenterImpl presenter;
    final userbean user;
    final String deviceName;
    final String nickName;
    final boolean isStool;

    AddDeviceCallback(MainActivityPresenterImpl presenter, userbean user, String deviceName, String nickName, boolean isStool) {
        this.presenter = presenter;
        this.user = user;
        this.deviceName = deviceName;
        this.nickName = nickName;
        this.isStool = isStool;
    }

    @Override
    public void onResult(boolean result, String message) {
        // On success the device is written locally with isNewAdd 1 and isStool as 1 or 0 under the
        // user's current baby. The baby's list is then fetched again, listeners are notified and
        // the ventilate mode is set to 0 on the server.
        if (result) {
            PhoneAndDevicesBean phoneAndDevicesBean = new PhoneAndDevicesBean();
            phoneAndDevicesBean.setOwner(user.getUsername());
            phoneAndDevicesBean.setName(deviceName);
            phoneAndDevicesBean.setNickName(nickName);
            phoneAndDevicesBean.setIsStool(isStool ? 1 : 0);
            phoneAndDevicesBean.setIsNewAdd(1);
            phoneAndDevicesBean.setBabyId(user.getCurBabyId());
            presenter.localStore.updateDeviceBinding(user.getUsername(), user.getCurBabyId(), phoneAndDevicesBean);
            String tip = presenter.context.getString(R.string.add_device_success, deviceName);
            presenter.view.showAlert(tip);
            presenter.localStore.deleteFavouriteDevice(user.getUsername(), deviceName);
            // no longer a shared probe: out of every list, then into the baby's own
            DeviceCacheManager.getInstance().removeDevice(presenter.context, deviceName);
            DeviceCacheManager.getInstance().addDevice(presenter.context, user.getCurBabyId(), phoneAndDevicesBean);
            presenter.dataRepository.syncDeviceList(user.getUsername(), user.getCurBabyId(), new DeviceListCallback(this));
            Intent intent = new Intent();
            intent.setAction("com.DeviceListAdd.abellstar");
            presenter.context.sendBroadcast(intent);
            // Null until the back service has bound. In that case no refresh flag is set.
            BackService.BackServiceBinder backService = presenter.backService;
            if (backService != null) {
                backService.refreshConnections(true);
            }
            presenter.preferenceStore.removeValue(deviceName);
            if (UserSession.getInstance().getUser() != null){
                // Needs a session user. Without one, the mode is not set on the server or in the
                // session.
                presenter.dataRepository.saveVentilateMode(deviceName, UserSession.getInstance().getUser().getUsername(), 0, new DeviceSetupCallback(this));
            }
        } else {
            presenter.view.showAlert( message);
        }
    }
}
