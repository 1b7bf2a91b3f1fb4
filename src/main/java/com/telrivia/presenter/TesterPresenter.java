package com.telrivia.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.telrivia.activity.view.ResultView;
import com.telrivia.bean.userbean;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.presenter.contract.UpgradeCallback;

import core.session.UserSession;

/**
 * Behind a probe's settings page: joining or leaving the tester programme, saving the diaper's
 * ventilate mode, and telling the app when the diaper kind was changed. It also refreshes whether
 * the account is a tester, which decides where the probe's message icon leads.
 */
public class TesterPresenter implements UpgradeCallback {
    private final Context context;
    private final ResultView view;
    private final String mac;
    private final ServerApi remoteApi = new HttpModelImpl();
    /** set when the page closes: answers that arrive later are dropped */
    private boolean released;

    public TesterPresenter(Context context, ResultView view, String mac, boolean authorized) {
        this.context = context;
        this.view = view;
        this.mac = mac;
        refreshTester();
    }

    private String account() {
        userbean user = UserSession.getInstance().getUser();
        return user == null ? "" : user.getUsername();
    }

    private void refreshTester() {
        remoteApi.checkTestAccount(account(), (success, tester) -> {
            if (success) UserSession.getInstance().setTester(tester);
        });
    }

    @Override
    public void release() {
        released = true;
    }

    /** Joins (true) or leaves (false) the tester programme with this probe. */
    @Override
    public void setTesterJoined(final boolean joining) {
        view.showWaitDialog(null);
        remoteApi.setTesterPlanMember(mac, account(), joining, (success, message) -> {
            if (released) return;
            view.hideWaitDialog();
            if (success) {
                UserSession.getInstance().setJoinState(mac, joining);
                view.setEnabled(joining);
                view.setResult(Activity.RESULT_OK, new Intent().putExtra("tester", joining));
                refreshTester();
            } else {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Saves the ventilate mode picked on the diaper page. */
    @Override
    public void saveVentilateMode(final int mode, String modeName) {
        remoteApi.saveVentilateMode(mac, account(), mode, (success, message) -> {
            if (released) return;
            if (success) {
                UserSession.getInstance().setVentilateMode(mac, mode);
                view.setResultCode(mode);
            } else {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Disposable diaper chosen: the page stored it, the probe's listeners reload the setting. */
    @Override
    public void onDisposableDiaperChosen(String deviceName) {
        context.sendBroadcast(new Intent("com.ProbleSettingBeanChange.abellstar").putExtra("mac", deviceName));
    }

    /** Cloth diaper chosen: the page stored it, the probe's listeners reload the setting. */
    @Override
    public void onClothDiaperChosen(String deviceName) {
        context.sendBroadcast(new Intent("com.ProbleSettingBeanChange.abellstar").putExtra("mac", deviceName));
    }
}
