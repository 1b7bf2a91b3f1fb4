/*
 * Parses the existence check reply and posts one of four runnables to the model's handler. A
 * transfer failure gives the network error, a body that is not a JSON object gives the parse
 * error, and a parsed object is judged by its result field. On "suceed" the message field is
 * forwarded, so that ExistCheckSuccessRunnable can compare it with "exist".
 */
package com.telrivia.http;

import android.util.Log;

import com.tool.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

class ExistCheckCallback implements HttpManager.ResultCallback{

    final HttpModelImpl model;

    final ServerApi.FlagCallback listener;

    ExistCheckCallback(HttpModelImpl act,ServerApi.FlagCallback callback){
        model = act;
        listener = callback;
    }

    @Override
    public void onResult(boolean isSuc, String result) {
        String status = "";

        String message = "";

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

                try{

                    // the status only counts once the message was read as well
                    String resultValue = obj.getString("result");

                    message = obj.getString("message");

                    status = resultValue;


                } catch (JSONException e) {

                    e.printStackTrace();

                }

                if(status.equals("suceed")){

                    model.mainHandler.post(new ExistCheckSuccessRunnable(this,message));


                }else{

                    // Taken for any other result, or when a missing field left status empty; the
                    // listener gets false, no text and a false flag.
                    model.mainHandler.post(new ExistCheckFailRunnable(this));

                }


            }else{



                model.mainHandler.post(new ExistCheckParseErrorRunnable(this));

            }

        } else{

            model.mainHandler.post(new ExistCheckNetworkErrorRunnable(this));
        }


    }


}
