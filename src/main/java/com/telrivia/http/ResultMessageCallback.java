/*
 * Parses the reply to a change request and posts one of four runnables to the model's handler. A
 * parsed JSON object is read for result, message and english_message, and the device locale
 * decides which text is passed on failure. A transfer failure or a body that cannot be parsed
 * gives fixed error texts instead.
 */
package com.telrivia.http;

import android.util.Log;

import com.tool.HttpManager;
import com.tool.utils;

import org.json.JSONException;
import org.json.JSONObject;

class ResultMessageCallback  implements HttpManager.ResultCallback {

    final HttpModelImpl model;

    final ServerApi.ChangeCallback listener;

    ResultMessageCallback(HttpModelImpl act, ServerApi.ChangeCallback changeCb){
        model = act;
        listener = changeCb;
    }

    @Override
    public void onResult(boolean isSuc, String result) {
        String status = "";
        String englishMsg = "";

        Log.d("HttpModelImpl", "onOkHttpListenerCallback: isSuccess:" + isSuc);
        Log.d("HttpModelImpl", "onOkHttpListenerCallback: result   :" + result);


        JSONObject obj = null;

        if(isSuc) {

            try{

                obj = new JSONObject(result);

            } catch (JSONException e) {

                e.printStackTrace();

            }

            if (obj != null) {

                String msg = "";

                try{

                    // If any of the three fields is missing, the catch clears status so the reply
                    // counts as a failure, and the fields after the missing one keep their empty
                    // defaults.
                    status = obj.getString("result");
                    msg = obj.getString("message");
                    englishMsg = obj.getString("english_message");

                } catch (JSONException e) {

                    e.printStackTrace();
                    status = "";

                }

                // the Chinese message is shown for a Chinese locale, the English one otherwise
                if(new utils().isChinese()) {
                    englishMsg = msg;
                }

                if(status.equals("suceed")){

                    model.mainHandler.post(new ResultMessageSuccessRunnable(this));


                }else{

                    // Example: with a Chinese locale and message "X", the listener gets "X"; with
                    // any other locale it gets english_message.
                    model.mainHandler.post(new ResultMessageFailRunnable(this,englishMsg));

                }


            }else{



                model.mainHandler.post(new ResultMessageParseErrorRunnable(this));

            }

        } else{

            model.mainHandler.post(new ResultMessageNetworkErrorRunnable(this));
        }

    }



}
