/*
 * Turns the reply to a report request into one call on a ServerApi.ReportCallback, posted to
 * httpModel.mainHandler. onResult parses the JSON and reads result, message and english_message.
 * Success and failure runnables both receive the two message texts, so the listener can show the
 * server's own wording either way. Invalid JSON and transport failure get their own runnables. No
 * state on HttpModelImpl is read or written besides the handler.
 */
package com.telrivia.http;

import android.util.Log;

import com.tool.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

class JsonResultCallback implements HttpManager.ResultCallback {
    final HttpModelImpl httpModel;
    final ServerApi.ReportCallback reportCallback;

    JsonResultCallback(HttpModelImpl httpModel, ServerApi.ReportCallback reportCallback) {
        this.httpModel = httpModel;
        this.reportCallback = reportCallback;
    }

    @Override
    public void onResult(boolean isSuccess, String result) {
        Log.d("HttpModelImpl", "onOkHttpListenerCallback: isSuccess:" + isSuccess);
        Log.d("HttpModelImpl", "onOkHttpListenerCallback: result   :" + result);
        if (isSuccess) {
            //成功获取到数据
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                String message = "";
                String englishMessage = "";
                String resultString = "";
                // All three fields must be present: if english_message is missing, message has
                // already been read, but resultString is cleared, so even a "suceed" reply goes
                // down the failure path.
                try {
                    resultString = jsonObject.getString("result");
                    message = jsonObject.getString("message");
                    englishMessage = jsonObject.getString("english_message");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // a missing field counts as a failed result
                    resultString = "";
                }
                // Only "suceed" counts as success. The failure branch still passes whatever
                // message and englishMessage were read before an exception, possibly empty
                // strings.
                if (resultString.equals("suceed")) {
                    httpModel.mainHandler.post(new JsonResultCallback$SuccessRunnable(this, message, englishMessage));
                } else {
                    httpModel.mainHandler.post(new JsonResultCallback$FailRunnable(this, message, englishMessage));
                }
            } else {
                httpModel.mainHandler.post(new JsonResultCallback$ResultErrorRunnable(this));
            }
        } else {
            //请求存在问题
            httpModel.mainHandler.post(new JsonResultCallback$NetworkErrorRunnable(this));
        }
    }
}
