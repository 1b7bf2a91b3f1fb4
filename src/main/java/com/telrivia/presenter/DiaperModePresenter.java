package com.telrivia.presenter;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.telrivia.activity.view.SimpleView;
import com.telrivia.bean.BabyBean;
import com.telrivia.bean.userbean;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.presenter.contract.BabyInfoCallback;
import com.tool.utils;

import java.io.File;
import java.util.Date;

import core.session.UserSession;

/**
 * Behind the setup pages after a probe is added: the diaper's ventilate mode, saved as soon as it
 * is picked, then the current baby's sex and birthday.
 */
public class DiaperModePresenter implements BabyInfoCallback {
    private final Context context;
    private final SimpleView view;
    private final String mac;
    private final ServerApi remoteApi = new HttpModelImpl();
    private final DataDao babyStore = new DbModelImpl();
    private BabyBean baby;
    /** set when the pages close: answers that arrive later are dropped */
    private boolean released;

    public DiaperModePresenter(Context context, SimpleView view, String mac) {
        this.context = context;
        this.view = view;
        this.mac = mac;
        userbean user = UserSession.getInstance().getUser();
        if (user != null) baby = babyStore.getBaby(user.getUsername(), user.getCurBabyId());
        // the server answers "M" and the mode, e.g. "M2"; anything else means none was saved yet
        remoteApi.fetchVentilateMode(mac, account(), (success, value) -> {
            if (!released && success && value != null && value.matches("M\\d+")) {
                view.onDiaperModeLoaded(Integer.parseInt(value.substring(1)));
            }
        });
    }

    private String account() {
        userbean user = UserSession.getInstance().getUser();
        return user == null ? "" : user.getUsername();
    }

    @Override
    public BabyBean getBaby() {
        return baby;
    }

    @Override
    public void release() {
        released = true;
    }

    /** The mode was confirmed: on to the baby's page. */
    @Override
    public void confirmMode(int mode) {
        view.hideLoading();
    }

    /** A mode was picked: it is saved for the probe at once. */
    @Override
    public void saveDiaperMode(final int mode, String modeName, boolean picked) {
        remoteApi.saveVentilateMode(mac, account(), mode, (success, message) -> {
            if (released) return;
            if (success) UserSession.getInstance().setVentilateMode(mac, mode);
            else Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        });
    }

    /** Saves the current baby's sex and birthday, then closes the setup. */
    @Override
    public void saveBaby(final int sex, long birthday) {
        if (baby == null) {
            ((Activity) context).finish();
            return;
        }
        final String birth = new utils().formatDate(new Date(birthday), "yyyy-MM-dd");
        view.showWaitDialog(null);
        remoteApi.updateBaby(account(), baby.getBabyId(), baby.getBabyName(), sex, birth, new File(""), (success, message, body) -> {
            if (released) return;
            view.hideWaitDialog();
            if (success) {
                babyStore.updateBabyDetails(baby.getBabyId(), baby.getBabyName(), sex, birth, baby.getPicPath());
                ((Activity) context).finish();
            } else {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Leaving from the first page: nothing is left showing. */
    @Override
    public void showBabyForm() {
        view.hideWaitDialog();
    }
}
