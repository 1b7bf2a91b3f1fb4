/*
 * Parses the reply to a login key check for a download listener and posts one of four runnables to
 * the model's handler. Only the result string decides between the success and rejection paths.
 * Code and arguments just feed model.getErrorMessage for the rejection text. The shared
 * model.errorMessage is set before the post, and VerifyLoginKeyResultErrorRunnable copies it at
 * construction.
 */
package com.telrivia.http;

import android.util.Log;

import com.tool.HttpManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply with the same parse and dispatch rules as SendAuthCodeCallback, including the
 * empty arguments fallback.
 */
class VerifyLoginKeyCallback implements HttpManager.ResultCallback{

    final HttpModelImpl model;

    final ServerApi.DownloadCallback listener;


    VerifyLoginKeyCallback(HttpModelImpl act, ServerApi.DownloadCallback dlCb){
        model = act;
        listener = dlCb;
    }

    @Override
    public void onResult(boolean isSuc, String result) {
        String status = "";
        Log.d("HttpModelImpl", "varifyLoginKey: result   :" + result);
        JSONObject obj = null;

        if(isSuc) {

            try {

                obj = new JSONObject(result);

            } catch (JSONException e) {

                e.printStackTrace();

            }

            if (obj != null) {

                // Stays -1 if result or code is missing, and getErrorMessage is still called with
                // it.
                int code = -1;

                try {

                    // the status only counts once the code was read as well
                    String resultValue = obj.getString("result");

                    code = obj.getInt("code");
                    model.errorMessage = "";
                    // Reset only after both reads succeed; either way both fields are written
                    // again below.
                    model.arguments = null;
                    status = resultValue;

                } catch (JSONException json) {

                    json.printStackTrace();

                }

                try {

                    model.arguments = obj.getJSONArray("arguments");

                } catch (JSONException exception) {

                    model.arguments = new JSONArray();
                    exception.printStackTrace();

                }

                model.errorMessage = model.getErrorMessage(code, model.arguments);

                Log.d("HttpModelImpl", "onOkHttpListenerCallback: code: " + code);

                if (status.equals("suceed")) {

                    model.mainHandler.post(new VerifyLoginKeySuccessRunnable(this));

                } else {

                    // Example: {"result":"fail","code":3} with no arguments posts this runnable
                    // with the text from getErrorMessage(3, empty array).
                    model.mainHandler.post(new VerifyLoginKeyResultErrorRunnable(this));
                }

            } else {

                // Reached only when the body was not a JSON object.
                model.mainHandler.post(new VerifyLoginKeyParseErrorRunnable(this));
            }

        } else {

            model.mainHandler.post(new VerifyLoginKeyNetworkErrorRunnable(this));
        }


    }



}
