/*
 * Second step of the favourite-diaper flow: it receives the favourite list that
 * AddAuthDeviceCallback asked for, and reads presenter, userName and mac back from that callback.
 * On success it stores the list locally, caches it, broadcasts that the authorised list changed,
 * and then flags the scanned device as newly added. A failed result does nothing.
 */
package com.telrivia.presenter;

import android.content.Intent;
import android.util.Log;

import common.manager.cache.DeviceCacheManager;

import com.telrivia.bean.FavouritePhoneAndDeviceBean;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.Interface.IcameraDeviceBean;
import com.telrivia.bean.probleEventBean;
import com.telrivia.http.ServerApi;

import java.util.ArrayList;
import java.util.Map;

class AuthDeviceListCallback implements ServerApi.DeviceListCallback{
    final AddAuthDeviceCallback callback;

    AuthDeviceListCallback(AddAuthDeviceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDeviceList(boolean result, String message, ArrayList<IPhoneAndDeviceBean> phoneAndDevicesBeans, ArrayList<IcameraDeviceBean> cameraDeviceBeans, Map<String, probleEventBean> problemEventBeans) {
        if (result) {
            Log.d("MainActivityPresenterIm", "onGetCollectXuxuCallback: userName:"+callback.userName);
            Log.d("MainActivityPresenterIm", "onGetCollectXuxuCallback: "+phoneAndDevicesBeans.size());
            callback.presenter.localStore.updateFavouriteDevices(callback.userName, phoneAndDevicesBeans);
            // Uses the saveDevices overload without a baby id, unlike the per-baby calls in
            // syncDevicesForBabies.
            DeviceCacheManager.getInstance().saveDevices(callback.presenter.context, phoneAndDevicesBeans);
            Intent intent = new Intent();
            intent.setAction("com.AuthDeviceListAdd.abellstar");
            callback.presenter.context.sendBroadcast(intent);
            // Runs after updateFavouriteDevices so that the scanned device is already stored. Only a
            // FavouritePhoneAndDeviceBean gets isNewAdd set to 1.
            IPhoneAndDeviceBean iPhoneAndDeviceBean = callback.presenter.localStore.findPhoneAndDevice(callback.userName, true, callback.mac);
            // A null lookup, where the mac is not in the stored list, or a bean of another type,
            // leaves every device unflagged.
            if (iPhoneAndDeviceBean != null && iPhoneAndDeviceBean instanceof FavouritePhoneAndDeviceBean){
                iPhoneAndDeviceBean.setIsNewAdd(1);
                // Passes the same true flag that the lookup above used.
                callback.presenter.localStore.updateDeviceState(true,iPhoneAndDeviceBean);
            }
        }
    }
}
