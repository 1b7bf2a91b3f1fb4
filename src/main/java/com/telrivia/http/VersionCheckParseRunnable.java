/*
 * Parses the version reply when the handler runs it, and passes the version code, force flag, name
 * and both notes to the listener.
 */
package com.telrivia.http;

import com.telrivia.R;

import org.json.JSONObject;

class VersionCheckParseRunnable implements Runnable {

    final ApkVersionCallback outer;

    final String response;

    VersionCheckParseRunnable(ApkVersionCallback act,String msg){
        outer = act;
        response = msg;
    }

    @Override
    public void run() {
        try {
            // 解析返回报文，进行接口回调
            JSONObject obj = new JSONObject(response);
            // Only the result "suceed" reads the version fields; any other result reports the
            // localized fail string.
            if (obj.get("result").equals("suceed")) {
                // Both numbers arrive as strings, such as "42"; a value that is not a number
                // throws and lands in the catch.
                int versionCode = Integer.valueOf(obj.getString("versionCode"));
                int isForceUpdate = Integer.valueOf(obj.getString("force_update"));
                String versionName = obj.getString("versionName");
                String cnVersionNote = obj.getString("versionNote");
                String enVersionNote = obj.getString("en_versionNote");
                outer.listener.onApkVersion(true, versionCode, isForceUpdate,versionName,
                        cnVersionNote, enVersionNote, "");
            } else {
                outer.listener.onApkVersion(false, 0, 0,"",
                        "", "", outer.model.context.getString(R.string.fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure or missing field is reported with the network error text, not the
            // fail string.
            outer.listener.onApkVersion(false,0, 0, "", "",
                    "",outer.model.context.getString(R.string.networkerror));
        }

    }
}
