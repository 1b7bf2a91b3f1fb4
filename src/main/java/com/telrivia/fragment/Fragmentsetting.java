/*
 * Settings screen whose rows open personal info, general, about and ringtone screens, or log the
 * user out. onCreateView binds the BLE, back, notification and gateway services through
 * ServiceBinderTool, and onDestroyView unbinds all of them. Logout stops those services' work for
 * the account, clears push registration, the stored login and session state, then opens
 * LoginActivity and finishes the host activity. The service binders arrive through callbacks, so
 * each one stays null until its service connects.
 */
package com.telrivia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import core.session.UserSession;
import common.manager.cache.DeviceCacheManager;

import com.telrivia.R;
import com.telrivia.activity.AboutActivity;
import com.telrivia.activity.GeneralActivity;
import com.telrivia.activity.LoginActivity;
import com.telrivia.activity.RingtoneSettingActivity;
import com.telrivia.activity.personalInformationSetting;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.telrivia.push.PushRegistrar;
import com.telrivia.service.BLEService.BleBinder;
import com.telrivia.service.BackService.BackServiceBinder;
import com.telrivia.service.NotificationService.NotificationBinder;
import com.tool.ServiceBinderTool;

/**
 * @description: 设置界面
 */
public class Fragmentsetting extends SwipeRefreshFragment {
    private View rootView;
    @BindView(R.id.layoutInformation)
    RelativeLayout layoutInformation;
    @BindView(R.id.layoutExit)
    RelativeLayout layoutExit;
    /**
     * Created in initServices and used by onDestroyView to undo every bind it made.
     */
    private ServiceBinderTool binderTool;
    /**
     * bleServiceBinder, backServiceBinder and notificationServiceBinder are set only by the bind
     * callbacks, which is why logout checks each one for null.
     */
    private BleBinder bleServiceBinder;
    private BackServiceBinder backServiceBinder;
    private NotificationBinder notificationServiceBinder;
    /**
     * A DbModelImpl used by logout to clear the last login.
     */
    private DataDao settingsPresenter;

    @BindView(R.id.layoutGeneral)
    RelativeLayout layoutGeneral;
    @BindView(R.id.layoutAbout)
    RelativeLayout layoutAbout;

    /**
     * The push client id is deleted while the user is still in the session; after setUser(null)
     * further down, the username would no longer be available. Service teardown and the exit
     * broadcast come before LoginActivity is started, and the session is cleared after finish is
     * requested.
     */
    private void logout() {
        if (bleServiceBinder != null)
            bleServiceBinder.disconnectAll();
        if (UserSession.getInstance().getUser() != null)
            PushRegistrar.getInstance().deleteClientId(UserSession.getInstance().getUser().getUsername());
        settingsPresenter.clearLastLogin();
        if (backServiceBinder != null)
            backServiceBinder.logout();
        if (notificationServiceBinder != null)
            notificationServiceBinder.clearPending();

        // Sends the exit-login broadcast action to any receivers registered for it.
        getContext().sendBroadcast(new Intent("com.ExitLogin.abellstar"));

        startActivity(new Intent(getContext(), LoginActivity.class));
        getActivity().finish();
        UserSession.getInstance().setUser(null);
        UserSession.getInstance().clearRuntimeData();
        UserSession.getInstance().clearAccountData();
        UserSession.getInstance().clearCache();
        UserSession.getInstance().setLoggedIn(false);
        UserSession.getInstance().setGeneralSetting(null);
        UserSession.getInstance().setLoggedIn(false);
        // The device cache is cleared last, together with the session reset.
        DeviceCacheManager.getInstance().clear();
    }

    private void initServices() {
        settingsPresenter = new DbModelImpl();
        new SharedPreferencesModel(getContext());
        binderTool = new ServiceBinderTool(getContext());
        // Each lambda stores the binder once its service connects. A logout before that simply
        // skips the call for that service.
        binderTool.bindBLEService(bleServiceBinder -> this.bleServiceBinder = bleServiceBinder);
        binderTool.bindBackService(backBinder -> this.backServiceBinder = backBinder);
        binderTool.bindNotificationService(notificationBinder -> this.notificationServiceBinder = notificationBinder);
        // The gateway service is bound and released with the others, but its binder is not kept.
        binderTool.bindGatewayService(gatewayBinder -> {
        });
    }

    private void openPersonalInfo() {
        Intent intent = new Intent(getContext(), personalInformationSetting.class);
        startActivity(intent);
    }

    private void openGeneral() {
        Intent intent = new Intent(getContext(), GeneralActivity.class);
        startActivity(intent);
    }

    private void openAbout() {
        Intent intent = new Intent(getContext(), AboutActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Services are bound before the layout is inflated, so the binder callbacks can be pending
        // while the view is built.
        initServices();
        rootView = inflater.inflate(R.layout.fragment_setting_layout, container, false);
        initLayout(inflater);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void initLayout(LayoutInflater inflater) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with initServices, which runs on each onCreateView, so each view lifetime binds
        // and unbinds once.
        binderTool.unbindAll();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Dispatches on the clicked view's id. layout_ringtone has no field and is handled only here.
     */
    @OnClick({R.id.layoutInformation, R.id.layoutGeneral, R.id.layoutAbout, R.id.layoutExit, R.id.layout_ringtone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutInformation:
                openPersonalInfo();
                break;
            case R.id.layoutGeneral:
                openGeneral();
                break;
            case R.id.layoutAbout:
                openAbout();
                break;
            case R.id.layoutExit:
                logout();
                break;
            case R.id.layout_ringtone:
                startActivity(new Intent(getContext(), RingtoneSettingActivity.class));
                break;
            default:
                break;
        }
    }
}
