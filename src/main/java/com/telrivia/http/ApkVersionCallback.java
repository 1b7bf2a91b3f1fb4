/*
 * Receives the version check reply and hands it to the model's handler. A successful transfer is
 * parsed later by VersionCheckParseRunnable, and a failed one reports a network error.
 */
package com.telrivia.http;

import com.tool.HttpManager;

class ApkVersionCallback implements HttpManager.ResultCallback{

    final HttpModelImpl model;

    final ServerApi.DeviceStatusCallback listener;

    ApkVersionCallback(HttpModelImpl act,ServerApi.DeviceStatusCallback statusCb){
        model = act;
        listener = statusCb;
    }

    @Override
    public void onResult(boolean isSuc, String result) {
        if(isSuc) {


            model.mainHandler.post(new VersionCheckParseRunnable(this,result));

        } else {


            model.mainHandler.post(new VersionCheckNetworkErrorRunnable(this));

        }
    }



}
