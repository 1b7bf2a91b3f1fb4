/*
 * Receives the favourite list that is reloaded after a camera auth code succeeds, with
 * AddAuthDeviceSimpleCallback supplying the presenter and the user name. On success it writes the
 * list to the local store and broadcasts the authorised-list change. Unlike
 * AuthDeviceListCallback, it neither fills DeviceCacheManager nor marks the scanned device as new.
 */
package com.telrivia.presenter;

import android.content.Intent;
import android.util.Log;

import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.Interface.IcameraDeviceBean;
import com.telrivia.bean.probleEventBean;
import com.telrivia.http.ServerApi;

import java.util.ArrayList;
import java.util.Map;

class AuthDeviceListSimpleCallback implements ServerApi.DeviceListCallback{
    final AddAuthDeviceSimpleCallback callback;

    AuthDeviceListSimpleCallback(AddAuthDeviceSimpleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDeviceList(boolean result, String message, ArrayList<IPhoneAndDeviceBean> phoneAndDevicesBeans, ArrayList<IcameraDeviceBean> cameraDeviceBeans, Map<String, probleEventBean> problemEventBeans) {
        if (result) {
            Log.d("MainActivityPresenterIm", "onGetCollectXuxuCallback: userName:"+callback.userName);
            Log.d("MainActivityPresenterIm", "onGetCollectXuxuCallback: "+phoneAndDevicesBeans.size());
            callback.presenter.localStore.updateFavouriteDevices(callback.userName, phoneAndDevicesBeans);
            Intent intent = new Intent();
            intent.setAction("com.AuthDeviceListAdd.abellstar");
            callback.presenter.context.sendBroadcast(intent);
        }
    }
}
