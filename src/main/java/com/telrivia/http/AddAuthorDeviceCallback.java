package com.telrivia.http;

import android.util.Log;

import com.tool.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Follows the same parse and dispatch rules as SendAuthCodeCallback, except for how a missing
 * arguments array is handled.
 */
class AddAuthorDeviceCallback implements HttpManager.ResultCallback{

    final HttpModelImpl model;

    final ServerApi.ClearCallback listener;

    AddAuthorDeviceCallback(HttpModelImpl act, ServerApi.ClearCallback clearCb){
        model = act;
        listener = clearCb;
    }

    @Override
    public void onResult(boolean isSuc, String result) {
        String status = "";
        Log.d("HttpModelImpl", "addAuthorCameraDevice: isSuccess:" + isSuc);
        Log.d("HttpModelImpl", "addAuthorCameraDevice: result   :" + result);

        JSONObject obj = null;

        if(isSuc) {

            try {

                obj = new JSONObject(result);

            } catch (JSONException e) {

                e.printStackTrace();

            }

            if (obj != null) {

                int code = -1;

                try {

                    // the status only counts once the code was read as well
                    String resultValue = obj.getString("result");

                    // If result or code is absent, status stays empty and code stays -1, so the
                    // reply is treated as an error.
                    code = obj.getInt("code");
                    model.errorMessage = "";
                    model.arguments = null;
                    status = resultValue;

                } catch (JSONException js) {

                    js.printStackTrace();

                }

                try {

                    model.arguments = obj.getJSONArray("arguments");

                } catch (JSONException array) {

                    // Unlike SendAuthCodeCallback, arguments is not replaced here. It stays null after
                    // a reset, or keeps its earlier value if the reset never ran.
                    array.printStackTrace();

                }

                model.errorMessage = model.getErrorMessage(code, model.arguments);

                // Only the exact value "suceed" posts the success runnable.
                if (status.equals("suceed")) {

                    model.mainHandler.post(new AddAuthorDeviceSuccessRunnable(this));

                } else {

                    model.mainHandler.post(new AddAuthorDeviceResultErrorRunnable(this));

                }

            } else {


                model.mainHandler.post(new AddAuthorDeviceParseErrorRunnable(this));


            }

        } else {


            model.mainHandler.post(new AddAuthorDeviceNetworkErrorRunnable(this));

        }


    }



}
