/*
 * Confirm callback for the G1 device choice. On confirm it writes the chosen MAC into the user
 * bean, saves it through the activity's g1Store, replaces the session user and closes the
 * activity.
 */
package com.telrivia.activity;

import android.app.Activity;

import core.session.UserSession;

import com.telrivia.activity.view.BaseDeviceView;
import com.telrivia.bean.userbean;

/**
 * The confirm path makes mac the current G1 device. cancel does nothing.
 */
class ChangeG1Callback implements BaseDeviceView.DialogCallback {
    final ChangeG1Activity activity;
    final userbean user;
    final String mac;
    ChangeG1Callback(ChangeG1Activity activity1, userbean user1, String mac1) {
        activity = activity1;
        user = user1;
        mac = mac1;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        user.setCurG1Mac(mac);
        activity.g1Store.saveUser(user);
        UserSession.getInstance().setUser(user);
        // The result is set before finish so the caller's onActivityResult receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
