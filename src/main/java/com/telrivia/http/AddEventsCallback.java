/*
 * Turns the outcome of one event upload into a single task posted on model.mainHandler, or into a
 * stored resend record. A parsed reply updates the shared model.errorMessage and model.arguments
 * before a fail or success task is queued. A reply that is not JSON queues an error task instead.
 * A failed request copies the event into the event DAO under the current user.
 */
package com.telrivia.http;

import android.util.Log;

import com.telrivia.bean.HttpResendProbleEventBean;
import com.telrivia.bean.probleEventBean;
import com.tool.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

class AddEventsCallback implements HttpManager.ResultCallback {
    final HttpModelImpl model;
    final ServerApi.ProbleEventListener callback;
    /**
     * The event that was sent; it is read only when the request fails, to fill the resend record.
     */
    final probleEventBean event;

    AddEventsCallback(HttpModelImpl model, ServerApi.ProbleEventListener listener, probleEventBean event) {
        this.model = model;
        this.callback = listener;
        this.event = event;
    }
    @Override
    public void onResult(boolean b, String result) {
        Log.d("HttpModelImpl", "onOkHttpListenerCallback: isSuccess:" +b);
        Log.d("HttpModelImpl", "onOkHttpListenerCallback: result   :" + result);

        JSONObject jsonObject = null;
        String resultString = "";
        if (b) {
            try {
                jsonObject = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (jsonObject == null) {
                model.mainHandler.post(new SimpleErrorTask(this));
            } else {
                // Stays -1 when "result" or "code" is missing, and getErrorMessage is then called
                // with -1.
                int code = -1;
                try {
                    String string = jsonObject.getString("result");
                    code = jsonObject.getInt("code");
                    // The reset runs only when both keys were read; otherwise the model keeps
                    // values from earlier responses until they are overwritten below.
                    model.errorMessage = "";
                    model.arguments = null;
                    resultString = string;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    // A body without an "arguments" array leaves model.arguments as it was, which
                    // is null after the reset above.
                    model.arguments = jsonObject.getJSONArray("arguments");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                model.errorMessage = model.getErrorMessage(code, model.arguments);
                // Only the exact string "suceed" counts as success, e.g.
                // {"result":"suceed","code":0} posts the success task; a missing "result" leaves
                // "" and posts the fail task.
                if (!resultString.equals("suceed")) {
                    model.mainHandler.post(new SimpleFailTask(this));
                } else {
                    model.mainHandler.post(new SimpleSuccessTask(this));
                }
            }
        } else {
            // request failed: keep the event for the logged-in user so it can be sent again
            if(model.eventDao.getCurrentUser()!=null) {
                // With no current user nothing is stored and no task is posted for this failure.
                HttpResendProbleEventBean problebean = new HttpResendProbleEventBean();
                problebean.setMsg(event.getMsg());
                problebean.setMac(event.getMac());
                problebean.setEvent_time(event.getEvent_time());
                problebean.setKind(event.getKind());
                // getCurrentUser is read a second time here, and the resend record is tied to that
                // user's name.
                problebean.setEventUser(model.eventDao.getCurrentUser().getUsername());
                model.eventDao.insertHttpResendEvent(problebean);
                model.mainHandler.post(new SimpleNetworkErrorTask(this));
            }
        }
    }
}
