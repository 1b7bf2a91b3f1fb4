/*
 * Handles the device list reply for one owner: Gson parses the body, and the outcome is posted to
 * the model's handler as one of four runnables. On a "suceed" result it collects the names of
 * devices stored locally for the owner. It passes them, together with the server list and an empty
 * event map, to DeviceListSyncRunnable, which reconciles the two. Any other parsed result sets
 * model.errorMessage from the code before posting the error runnable.
 */
package com.telrivia.http;

import android.util.Log;

import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.PhoneAndDevicesBeanForHttp;
import com.telrivia.bean.deviceListBean;
import com.telrivia.bean.probleEventBean;
import com.google.gson.Gson;
import com.tool.HttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

class CollectDeviceCallback implements HttpManager.ResultCallback{

    final HttpModelImpl model;

    final String owner;

    final ServerApi.DeviceListCallback listener;

    CollectDeviceCallback(HttpModelImpl act, String name, ServerApi.DeviceListCallback deviceListCb){
        model = act;
        owner = name;
        listener = deviceListCb;
    }

    @Override
    public void onResult(boolean isSuc, String result) {
        deviceListBean bean = null;
        Log.d("HttpModelImpl", "onOkHttpListenerCallback: isSuccess:" + isSuc);
        Log.d("HttpModelImpl", "onOkHttpListenerCallback: result   :" + result);


        if(isSuc) {
            Gson gson = new Gson();
            try {

                // A malformed body leaves bean null, which routes to DeviceListFailRunnable below.
                bean = gson.fromJson(result, deviceListBean.class);

            } catch (Exception e) {

                e.printStackTrace();

            }

            // Empty here; DeviceListSyncRunnable fills it with each device's last event, keyed by
            // device name.
            Map<String, probleEventBean> map = new HashMap<>();

            if (bean != null && bean.getResult().equals("suceed")) {


                final List<String> deviceNames = new ArrayList<>();

                for (IPhoneAndDeviceBean bean1 : model.eventDao.getDevices(owner)) {

                    deviceNames.add(bean1.getName());

                }


                final List<PhoneAndDevicesBeanForHttp> phoneAndDevices = bean.getPhoneAndDevices();

                model.mainHandler.post(new DeviceListSyncRunnable(this,phoneAndDevices,map,deviceNames));


            } else if(null != (bean)){

                int code = bean.getCode();
                // No arguments are passed from this reply; DeviceListResultErrorRunnable's
                // constructor copies the resulting message before the post.
                model.errorMessage = model.getErrorMessage(code, new JSONArray());
                model.mainHandler.post(new DeviceListResultErrorRunnable(this));

            } else {

                model.mainHandler.post(new DeviceListFailRunnable(this));
            }


        } else {


            model.mainHandler.post(new DeviceListNetworkErrorRunnable(this));
        }

    }


}
