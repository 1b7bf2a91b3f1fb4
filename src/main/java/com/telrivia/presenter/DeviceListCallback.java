/*
 * Final step of adding an owned device: AddDeviceCallback asks syncDeviceList for the current
 * baby's list and passes itself here. On success the returned list replaces the stored devices for
 * the user and baby captured when addProbe ran. A failed result is ignored.
 */
package com.telrivia.presenter;

import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.Interface.IcameraDeviceBean;
import com.telrivia.bean.probleEventBean;
import com.telrivia.http.ServerApi;

import java.util.ArrayList;
import java.util.Map;

class DeviceListCallback implements ServerApi.SyncDeviceListCallback{
    final AddDeviceCallback callback;

    DeviceListCallback(AddDeviceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDeviceList(boolean result, String message, ArrayList<IPhoneAndDeviceBean> phoneAndDevicesBeans, ArrayList<IcameraDeviceBean> cameraDeviceBeans, Map<String, probleEventBean> problemEventBeans) {
        if (result){
            callback.presenter.localStore.updatePhoneDevices(callback.user.getUsername(), callback.user.getCurBabyId(), phoneAndDevicesBeans);
        }
    }
}
