/*
 * Runs on mainHandler's thread and parses the info JSON carried from CodeArgumentsCallback into a
 * personalInformationBean with Gson. It then hands the bean to the PersonalInfoCallback with
 * "success".
 */
package com.telrivia.http;

import com.telrivia.bean.personalInformationBean;
import com.google.gson.Gson;

class CodeSuccessPost implements Runnable {
    final CodeArgumentsCallback parent;
    final String message;

    CodeSuccessPost(CodeArgumentsCallback parent, String message) {
        this.parent = parent;
        this.message = message;
    }

    @Override
    public void run() {
        Gson gson = new Gson();
        personalInformationBean Data = gson.fromJson(message, personalInformationBean.class);
        // A null phone, area or email becomes an empty string and a null sex becomes "m", so the
        // listener always gets non-null values for these four fields.
        if (Data.getPhone() == null) {
            Data.setPhone("");
        }
        if (Data.getArea() == null) {
            Data.setArea("");
        }
        if (Data.getSex() == null) {
            Data.setSex("m");
        }
        if (Data.getEmail() == null) {
            Data.setEmail("");
        }
        parent.personalInfoCallback.onPersonalInfo(true, "success", Data);
    }
}
