/*
 * Maps a suggestion reply onto a SuggestMessageBean with Gson. It then posts a runnable that hands
 * either the bean or an error to the suggestion callback. The account is used only in the log
 * line.
 */
package com.telrivia.http;

import android.util.Log;

import com.telrivia.bean.SuggestMessageBean;
import com.google.gson.Gson;
import com.tool.HttpManager.ResultCallback;

class SuggestRequestHandler implements ResultCallback {
    final HttpModelImpl outer;
    private final String account;
    final ServerApi.SuggestionCallback listener;

    SuggestRequestHandler(HttpModelImpl outer, String account, ServerApi.SuggestionCallback listener) {
        this.outer = outer;
        this.account = account;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean isSuccess, String result) {
        Log.d("HttpModelImpl", "onOkHttpListenerCallback:获取建议帐户:" + account + "返回:" + result);
        if (isSuccess) {
            Gson gson = new Gson();
            SuggestMessageBean bean = null;
            try {
                // Gson returns null for an empty body; like a thrown exception, that leaves bean
                // null and routes to the parse-error runnable.
                bean = gson.fromJson(result, SuggestMessageBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bean != null) {
                // The literal is the receiver, so a bean whose result is null goes to the
                // result-error runnable without throwing.
                if ("suceed".equals(bean.getResult())) {
                    outer.mainHandler.post(new SuggestSuccessRunnable(this, bean));
                } else {
                    outer.mainHandler.post(new SuggestResultErrorRunnable(this));
                }
            } else {
                outer.mainHandler.post(new SuggestParseErrorRunnable(this));
            }
        } else {
            outer.mainHandler.post(new SuggestNetworkErrorRunnable(this));
        }
    }
}
