package com.telrivia.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.telrivia.R;
import com.telrivia.activity.view.ResultView;
import com.telrivia.bean.userbean;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.presenter.contract.UpgradeCallback;

import core.session.UserSession;

/**
 * Behind a probe's expanded settings page: joins or leaves the tester programme for the probe,
 * saves its diaper (ventilate) mode, and announces a changed diaper type to the probe's listeners.
 */
public class TesterPresenter implements UpgradeCallback {
    private ResultView view;
    private final Context context;
    private final String mac;
    private final ServerApi api = new HttpModelImpl();

    public TesterPresenter(ResultView view, Context context, String mac, boolean authorized) {
        this.view = view;
        this.context = context;
        this.mac = mac;
    }

    @Override
    public void onUpgradeResult(final boolean joining) {
        userbean user = UserSession.getInstance().getUser();
        if (user == null) return;
        view.showMessage(context.getString(R.string.waiting));
        api.loginUser(mac, user.getUsername(), joining, (success, message) -> {
            if (view == null) return;
            view.showLoading();
            if (success) {
                UserSession.getInstance().setJoinState(mac, joining);
                view.setEnabled(joining);
                view.setResult(Activity.RESULT_OK, new Intent().putExtra("tester", joining));
            } else {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Saves the chosen mode, 1 to 5 for M0 to M4. */
    @Override
    public void onUpgradeProgress(int mode, String changedAt) {
        userbean user = UserSession.getInstance().getUser();
        if (user == null || mode <= 0) return;
        api.bindDeviceWithCount(mac, user.getUsername(), mode - 1, (success, message) -> {
            if (success) {
                UserSession.getInstance().setVentilateMode(mac, mode - 1);
                if (view != null) view.setResultCode(mode);
            } else {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onUpgradeFailed(String deviceName) {
        announceSettingChange(deviceName);
    }

    @Override
    public void onUpgradeMessage(String deviceName) {
        announceSettingChange(deviceName);
    }

    private void announceSettingChange(String deviceName) {
        context.sendBroadcast(new Intent("com.ProbleSettingBeanChange.abellstar").putExtra("mac", deviceName).setPackage(context.getPackageName()));
    }

    @Override
    public void onUpgradeStart() {
        view = null;
    }
}
