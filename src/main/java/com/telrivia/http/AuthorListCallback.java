/*
 * Handles the reply to an author-list request and reports it to an AuthorListListener through one
 * of four runnables posted on model.mainHandler. A transport failure gives the network-error
 * runnable, and a body that is not JSON gives the result-error runnable. A JSON body goes through
 * the shared code/arguments decoding into model.errorMessage. Only a "suceed" result is parsed a
 * second time, by Gson, into the bean handed to the success runnable.
 */
package com.telrivia.http;

import android.util.Log;

import com.telrivia.bean.AuthorListBean;
import com.google.gson.Gson;
import com.tool.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

class AuthorListCallback implements HttpManager.ResultCallback {
    final HttpModelImpl model;
    final ServerApi.AuthorListListener listener;

    AuthorListCallback(HttpModelImpl model, ServerApi.AuthorListListener listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean b, String result) {
        Log.d("HttpModelImpl", "getXuxuAuthList CaLLBACK   :" + b);
        Log.d("HttpModelImpl", "getXuxuAuthList CaLLBACK   :" + result);
        JSONObject jsonObject = null;
        String resultString = "";
        if (b) {
            try {
                jsonObject = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (jsonObject == null) {
                model.mainHandler.post(new AuthorListCallback$ResultErrorRunnable(this));
            } else {
                // -1 is passed to getErrorMessage when "result" or "code" is absent.
                int code = -1;
                try {
                    String string = jsonObject.getString("result");
                    code = jsonObject.getInt("code");
                    model.errorMessage = "";
                    model.arguments = null;
                    resultString = string;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    model.arguments = jsonObject.getJSONArray("arguments");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                model.errorMessage = model.getErrorMessage(code, model.arguments);
                // The fail runnable copies model.errorMessage in its constructor, so the message
                // must be computed on the line above before it is created.
                if (!resultString.equals("suceed")) {
                    model.mainHandler.post(new AuthorListCallback$FailRunnable(this));
                } else {
                    Gson gson = new Gson();
                    // Gson maps the whole response body, not just one field, onto AuthorListBean.
                    AuthorListBean bean = gson.fromJson(result, AuthorListBean.class);
                    model.mainHandler.post(new AuthorListCallback$SuccessRunnable(this, bean));
                }
            }
        } else {
            model.mainHandler.post(new AuthorListCallback$NetworkErrorRunnable(this));
        }
    }
}
