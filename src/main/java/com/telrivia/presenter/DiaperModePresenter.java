package com.telrivia.presenter;

import android.app.Activity;
import android.content.Context;

import com.telrivia.R;
import com.telrivia.activity.view.SimpleView;
import com.telrivia.bean.BabyBean;
import com.telrivia.bean.userbean;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.presenter.contract.BabyInfoCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import core.session.UserSession;

/**
 * After a tester adds a probe: its diaper (ventilate) mode is chosen and saved for the probe, then
 * the current baby's sex and birthday are confirmed and saved, which ends the flow.
 */
public class DiaperModePresenter implements BabyInfoCallback {
    private SimpleView view;
    private final Context context;
    private final String mac;
    private final ServerApi api = new HttpModelImpl();
    private final DataDao store = new DbModelImpl();
    private BabyBean baby;

    public DiaperModePresenter(SimpleView view, Context context, String mac) {
        this.view = view;
        this.context = context;
        this.mac = mac;
        userbean user = UserSession.getInstance().getUser();
        if (user != null) {
            baby = store.getBaby(user.getUsername(), user.getCurBabyId());
        }
        int ventilateMode = UserSession.getInstance().getMarkValue(mac);
        view.onDiaperModeLoaded(ventilateMode >= 0 ? ventilateMode + 1 : 0);
    }

    @Override
    public BabyBean getBaby() {
        return baby;
    }

    /** The chosen mode was saved by saveBabyInfo; the flow goes on to the baby's details. */
    @Override
    public void setBabySex(int mode) {
        if (view != null) view.hideLoading();
    }

    /** Saves the chosen ventilate mode (1 to 5 stand for M0 to M4) for the probe. */
    @Override
    public void saveBabyInfo(int mode, String changedAt, boolean changed) {
        userbean user = UserSession.getInstance().getUser();
        if (user == null || mode <= 0) return;
        UserSession.getInstance().setVentilateMode(mac, mode - 1);
        api.bindDeviceWithCount(mac, user.getUsername(), mode - 1, (success, message) -> {
            if (!success && view != null) view.showMessage(message);
        });
    }

    @Override
    public void setBabyBirthday(int sex, long birthday) {
        userbean user = UserSession.getInstance().getUser();
        if (user == null || baby == null) {
            finish();
            return;
        }
        final String birth = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(birthday));
        view.showMessage(context.getString(R.string.waiting));
        api.uploadRecord(user.getUsername(), baby.getBabyId(), baby.getBabyName(), sex, birth, new File(""), (success, message, body) -> {
            if (view == null) return;
            view.showLoading();
            if (success) {
                store.updateBabyDetails(baby.getBabyId(), baby.getBabyName(), sex, birth, baby.getPicPath());
                finish();
            } else {
                view.showMessage(message);
            }
        });
    }

    private void finish() {
        if (context instanceof Activity) ((Activity) context).finish();
    }

    /** Leaving on the mode page keeps the probe's mode as it is. */
    @Override
    public void showBabyForm() {
    }

    @Override
    public void clearBabyInfo() {
        view = null;
    }
}
