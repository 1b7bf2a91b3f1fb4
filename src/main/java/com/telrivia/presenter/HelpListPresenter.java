/*
 * Drives the help screen. The constructor registers a receiver for new-reply and
 * foreground/background broadcasts and binds the notification service. Once the service is bound,
 * the binder's cached help list is shown, or a fetch starts when there is none. loadHelpItems asks
 * the binder to refresh and posts the result to the main thread, where it is applied only while
 * the view is attached. The unread-reply badge comes from a stored counter, and release undoes
 * both the registration and the binding.
 */
package com.telrivia.presenter;

import android.os.Build;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.telrivia.bean.HelpListBean;
import com.telrivia.fragment.callback.HelpView;
import com.telrivia.model.SharedPreferencesModel.PreferenceStore;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.telrivia.presenter.contract.ToggleCallback;
import com.telrivia.service.NotificationService;
import com.tool.ServiceBinderTool;

public class HelpListPresenter implements ToggleCallback {

    /**
     * Bound to the main looper, so work posted from service callbacks reaches the view on the UI
     * thread.
     */
    Handler handler;

    private PreferenceStore preferences;
    /**
     * Null until onServiceBound sets it; loadHelpItems and the broadcast handler check it, and
     * ServiceBoundTask relies on it being set.
     */
    NotificationService.NotificationBinder notificationBinder;

    private ServiceBinderTool binderTool;


    /**
     * Set to null after unregistering, so a second release skips unregisterReceiver.
     */
    private Context context;

    private IntentFilter filter;

    private HelpView view;

    public HelpListPresenter(Context context, HelpView detailPracticeView) {
        this.context = context;
        this.view = detailPracticeView;
        handler = new Handler(context.getMainLooper());
        // Registered in the constructor and unregistered only through release.
        registerReceiver();
        preferences = new SharedPreferencesModel(context);
        binderTool = new ServiceBinderTool(context);
        binderTool.bindNotificationService(new ServiceBoundCallback(this, detailPracticeView));

    }

    private BroadcastReceiver receiver;

    private void registerReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // A new-reply broadcast only switches the icon; the counter that refreshReplyBadge
                // reads is not touched here.
                if (action.equals("com.NewReplyMessage.abellstar")) {
                    view.showNewReplyIcon();
                } else if (action.equals("com.backgroundChange.abellstar")) {
                    // A missing extra counts as false, meaning a return to the foreground.
                    boolean isBgChange = intent.getBooleanExtra("isBackground",false);
                    // Acts only when returning to the foreground, the fragment is attached, the
                    // binder is bound and the language changed. The spinner is started and the list
                    // refetched.
                    if (!isBgChange){
                        if ( view.isAdded() &&notificationBinder != null && notificationBinder.isLanguageChanged()) {
                            view.startRefreshing();
                            loadHelpItems();
                        }
                    }
                }
            }
        };
        filter = new IntentFilter();
        filter.addAction("com.NewReplyMessage.abellstar");
        filter.addAction("com.backgroundChange.abellstar");
        // On API 33 and later the receiver must be flagged as exported or not; not exported limits
        // it to this app's broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Must be called when the view is finished; until then the receiver and the service binding
     * stay active.
     */
    @Override
    public void release() {
        unregisterReceiver();
        binderTool.unbindAll();
    }

    private void unregisterReceiver() {
        if (context != null) {
            context.unregisterReceiver(receiver);
            context = null;
        }
    }

    @Override
    public void refreshReplyBadge() {
        // A missing or zero count shows the plain icon, a positive count the new-reply icon.
        Integer count = preferences.getValue("hasNewUnreadReply", Integer.class);
        if (count != null && count > 0) {
            view.showNewReplyIcon();
        } else
            view.showNoNewReplyIcon();
    }

    @Override
    public void loadHelpItems() {
        // With no bound service, no fetch is made and showMessage receives null right away.
        if (notificationBinder != null) {
            notificationBinder.updateHelpItems(new NotificationService.HelpCallback() {
                @Override
                public void onResult(boolean needUpgread, String problem, HelpListBean list) {
                    // The reply is posted to the main looper, and isAdded is checked when the task
                    // runs, so a fragment detached in the meantime is left alone.
                    handler.post(() -> {
                        if (view.isAdded()) {
                            //更新列表
                            view.showMessage(problem);
                            // showMessage gets problem on every reply, even when a list arrives; a
                            // null list leaves the shown list unchanged.
                            if (list != null) {
                                view.showHelpList(list);
                            }
                        }
                    });
                }
            });
        } else {
            view.showMessage(null);
        }
    }


    /**
     * Runs when the service connects and keeps the presenter and view so the posted task can use
     * them.
     */
    static class ServiceBoundCallback implements ServiceBinderTool.ServiceCallback<NotificationService.NotificationBinder> {

        @Override
        public void onServiceBound(NotificationService.NotificationBinder serviceBinder) {
            // Stored before the task is posted, so loadHelpItems inside the task sees the binder.
            presenter.notificationBinder = serviceBinder;
            presenter.handler.post(new ServiceBoundTask(this));
        }

        final HelpListPresenter presenter;

        final HelpView view;

        ServiceBoundCallback(HelpListPresenter p, HelpView v) {
            presenter = p;
            view = v;
        }

        //服务已绑定运行体
        static class ServiceBoundTask implements Runnable {

            final ServiceBoundCallback callback;

            @Override
            public void run() {
                HelpListBean list = callback.presenter.notificationBinder.getHelpList();
                // With no cached list or items, the spinner is started and a fetch starts. Otherwise
                // the cached list is shown, and refetched if the language changed.
                if (list == null || list.getHelpItems() == null) {
                    callback.view.startRefreshing();
                    callback.presenter.loadHelpItems();
                } else {
                    callback.view.showHelpList(callback.presenter.notificationBinder.getHelpList());
                    if (callback.presenter.notificationBinder.isLanguageChanged()) {
                        callback.view.startRefreshing();
                        callback.presenter.loadHelpItems();
                    }
                }
            }

            ServiceBoundTask(ServiceBoundCallback b) {
                callback = b;
            }
        }
    }
}
