/*
 * Parses a JSON reply for the unbind listener and posts the outcome to the model's handler. It
 * writes the shared model.errorMessage and model.arguments, so ResultErrorRunnable must copy the
 * error text before another reply overwrites them. Result and code are read first, then arguments.
 * getErrorMessage then turns the code and arguments into the text shown on failure.
 */
package com.telrivia.http;

import android.util.Log;

import com.tool.HttpManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SendAuthCodeCallback implements HttpManager.ResultCallback{

    final HttpModelImpl model;

    final ServerApi.UnbindCallback listener;

    SendAuthCodeCallback(HttpModelImpl act, ServerApi.UnbindCallback unbindCb){
        model = act;
        listener = unbindCb;
    }

    @Override
    public void onResult(boolean isSuc, String result) {
        String status = "";
        Log.d("HttpModelImpl", "onOkHttpListenerCallback: isSuccess:" + isSuc);
        Log.d("HttpModelImpl", "onOkHttpListenerCallback: result   :" + result);


        JSONObject obj = null;

        // Stays -1 when result or code is missing, and that value still goes to getErrorMessage.
        int code = -1;

        if (isSuc) {

            try {

                obj = new JSONObject(result);

            } catch (JSONException jOBjException) {

                jOBjException.printStackTrace();

            }

            if (obj != null) {


                try {

                    // the status only counts once the code was read as well
                    String resultValue = obj.getString("result");

                    code = obj.getInt("code");
                    model.errorMessage = "";
                    model.arguments = null;
                    status = resultValue;

                } catch (JSONException json) {

                    json.printStackTrace();

                }

                try {

                    model.arguments = obj.getJSONArray("arguments");

                } catch (JSONException exception) {

                    // A missing or non-array arguments field becomes an empty array, so
                    // getErrorMessage gets an empty array here rather than null.
                    model.arguments = new JSONArray();

                    exception.printStackTrace();

                }

                model.errorMessage = model.getErrorMessage(code, model.arguments);

                Log.d("HttpModelImpl", "onOkHttpListenerCallback: code: " + code);

                if (status.equals("suceed")) {

                    model.mainHandler.post(new SimpleSuccessPost(this));

                } else {

                    // Taken for any result other than "suceed", including a missing field that
                    // left status empty.
                    model.mainHandler.post(new ResultErrorRunnable(this));

                }

            } else {


                model.mainHandler.post(new ResponseParseErrorRunnable(this));

            }


        } else {


            model.mainHandler.post(new NetworkErrorRunnable(this));

        }



    }



}
