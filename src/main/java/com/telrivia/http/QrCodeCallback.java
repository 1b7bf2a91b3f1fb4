/*
 * Turns the reply to a QR-code request into a QrCodeListener call posted on model.mainHandler. It
 * reads "result", "message" and "english_message" and picks one text by the utils language check.
 * On failure that text is sent as the message; on success it goes in the third argument.
 */
package com.telrivia.http;

import android.util.Log;

import com.tool.HttpManager;
import com.tool.utils;

import org.json.JSONException;
import org.json.JSONObject;

class QrCodeCallback implements HttpManager.ResultCallback {
    final HttpModelImpl model;
    final ServerApi.QrCodeListener listener;

    QrCodeCallback(HttpModelImpl model, ServerApi.QrCodeListener listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean b, String result) {

        Log.d("HttpModelImpl", "onOkHttpListenerCallback: getQrCode   :" + b);
        Log.d("HttpModelImpl", "onOkHttpListenerCallback: getQrCode   :" + result);
        JSONObject jsonObject = null;
        if (b) {
            try {
                jsonObject = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A body that is not JSON posts the result-error runnable with a fixed text.
            if (jsonObject == null) {
                model.mainHandler.post(new QrCodeCallback$ResultErrorRunnable(this));
            } else {
                String resultString = "";
                String msg = "";
                String english_message="";
                try {

                    resultString = jsonObject.getString("result");
                    msg = jsonObject.getString("message");
                    english_message=jsonObject.getString("english_message");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any missing key forces the fail path, even when "result" itself was
                    // "suceed". Texts read before the failing key are kept, e.g. a missing
                    // "english_message" leaves it "".
                    resultString = "";
                }


                utils tool = new utils();
                // When isChinese() is true, the "message" text replaces "english_message"
                // for both outcomes.
                if(tool.isChinese())
                    english_message = msg;
                // A result other than "suceed" sends the text as the error message; success sends
                // it as the payload after "success".
                if (!resultString.equals("suceed")) {
                    model.mainHandler.post(new QrCodeCallback$FailRunnable(this,english_message));
                } else {
                    model.mainHandler.post(new QrCodeCallback$SuccessRunnable(this,english_message));
                }
            }
        } else {
            model.mainHandler.post(new QrCodeCallback$NetworkErrorRunnable(this));
        }
    }
}
