/*
 * Shows device event notifications in one shared EventDialog and plays a tone through
 * MusicVibrateService while it is open. init binds NotificationService and registers a sink. Each
 * single event or flushed batch gets its time normalized and its message rewritten with a relative
 * time, then goes into the dialog and starts the sound; closing the dialog stops the sound.
 * release unbinds, copies the dialog's events into pendingEvents and drops the context, so the
 * next init reopens the dialog with them. All state lives on one process-wide instance.
 */
package com.telrivia.wedgit.jxchen;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import core.session.UserSession;

import com.telrivia.activity.CollectDataActivity;
import com.telrivia.bean.EventDialogBean;
import com.telrivia.bean.GeneralSettingBean;
import com.telrivia.bean.userbean;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.telrivia.service.MusicVibrateService;
import com.telrivia.service.NotificationService;
import com.tool.ServiceBinderTool;
import com.tool.TimeFormatter;
import com.tool.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventDialogManager {
    private static EventDialogManager instance;
    EventDialog dialog;
    SharedPreferencesModel preferences;
    Context context;
    ServiceBinderTool binderTool;
    NotificationService.NotificationBinder notificationBinder;
    utils utils = new utils();

    /**
     * Filled by release only when a dialog existed then, and replayed by the next init.
     */
    List<EventDialogBean> pendingEvents = new ArrayList<EventDialogBean>();

    private EventDialogManager() {
    }

    /**
     * Builds the dialog on the current context; release nulls it, so the next call builds a fresh
     * one. create() runs before the listeners are attached, and cancel and dismiss both stop the
     * sound.
     */
    final void ensureDialog() {
        if (dialog == null) {
            dialog = new EventDialog(context);
            dialog.create();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    stopMusic();
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    stopMusic();
                }
            });
        }
    }

    /**
     * Picks the tone from the current user's general settings. The user comes from the session, or
     * from the database as a fallback, and the settings are read from preferences under the
     * username. A new GeneralSettingBean supplies defaults when nothing is stored, and musicId
     * stays 0 when there is no user. Does nothing before init or after release.
     */
    final void startMusic() {
        if (context == null || preferences == null) return;
        Intent musicIntent = new Intent(context, MusicVibrateService.class);
        musicIntent.putExtra("isplay", true);
        int musicId = 0;
        userbean userBean = UserSession.getInstance().getUser();
        if (userBean == null) {
            userBean = new DbModelImpl().getCurrentUser();
        }

        if (userBean != null) {
            GeneralSettingBean gsb = preferences.getValue(userBean.getUsername(),
                    GeneralSettingBean.class);
            if (gsb == null) {
                gsb = new GeneralSettingBean(context);
            }

            musicId = gsb.getPlayMusicID();
        }
        musicIntent.putExtra("musicId", musicId);
        context.startService(musicIntent);
    }

    /**
     * Skipped once context is null, which is why release clears context only after calling this.
     */
    private void stopMusic() {
        if (context != null) {
            Intent musicIntent = new Intent(context, MusicVibrateService.class);
            musicIntent.putExtra("isplay", false);
            context.startService(musicIntent);
        }
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static EventDialogManager getInstance() {
        if (instance == null) {
            synchronized (EventDialogManager.class) {
                if (instance == null) {
                    instance = new EventDialogManager();
                }
            }
        }

        return instance;
    }

    /**
     * A null context is ignored and leaves the old state in place. release() first detaches any
     * earlier context and moves an open dialog's events into pendingEvents, which are shown again
     * below.
     */
    public void init(Context context) {
        if (context == null) return;
        release();
        this.context = context;
        preferences = new SharedPreferencesModel(context);
        binderTool = new ServiceBinderTool(context);
        binderTool.bindNotificationService(new BinderCallback(context));

        // show events that were still open when the previous context was released
        if (pendingEvents.size() > 0) {
            ensureDialog();
            dialog.show();
            dialog.setEvents(pendingEvents);
            // release stopped the sound, so it is restarted for the replayed events.
            startMusic();
        }
    }

    /**
     * Order matters here. The sink is detached and the services are unbound so no callback reaches
     * a stale context. The events are copied before dismiss, and dismiss runs while context is
     * still set so its listener can stop the sound.
     */
    public void release() {
        preferences = null;
        if (notificationBinder != null) {
            notificationBinder.setCallback(null);
        }

        if (binderTool != null) {
            binderTool.unbindAll();
            binderTool = null;
        }

        if (dialog != null) {
            pendingEvents.clear();
            if (dialog.getEvents() != null) {
                pendingEvents.addAll(dialog.getEvents());
            }
            dialog.dismiss();
            dialog = null;
        }

        stopMusic();
        context = null;
    }

    /**
     * Keeps the context from the init that bound it; notifications use it for logging and for the
     * CollectDataActivity check.
     */
    class BinderCallback implements ServiceBinderTool.ServiceCallback<NotificationService.NotificationBinder> {
        final Context context;

        BinderCallback(Context _context) {
            context = _context;
        }

        @Override
        public void onServiceBound(NotificationService.NotificationBinder service) {
            notificationBinder = service;
            notificationBinder.setCallback(new NotificationSinkImpl());
        }

        class NotificationSinkImpl implements NotificationService.NotificationSink {
            @Override
            public void onNotify(String mac, String time, String msgArgs) {
                utils.writeLog(context, "EventDialogHelper", "event_dialog1:" + time);
                if (time == null || msgArgs == null) return;

                if (context instanceof CollectDataActivity) {
                    CollectDataActivity cdActivity = (CollectDataActivity) context;
                    if (cdActivity.getMac() != null && cdActivity.getMac().contains(mac)) return;
                }

                if (!time.contains("-")) {
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ");
                    String date = df.format(new Date());

                    time = date + time;
                }

                String msg = msgArgs.replace(time, TimeFormatter.formatRelative(time));
                utils.writeLog(context, "EventDialogHelper", "event_dialog2: " + msg);

                ensureDialog();
                dialog.show();
                // Back presses and outside taps cannot close the dialog; only an explicit dismiss
                // can, and that also stops the sound.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.addEvent(time, msg);

                startMusic();
            }

            @Override
            public void onPendingFlushed(List<String> times, List<String> msgArgs) {
                if (times == null || msgArgs == null || times.size() != msgArgs.size() || times.size() <= 0)
                    return;

                ensureDialog();
                List<String> msgs = new ArrayList<String>();
                for (int i = 0; i < times.size(); i++) {
                    String time = times.get(i);
                    if (!time.contains("-")) {
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd ");
                        String date = df.format(new Date());

                        time = date + time;
                    }
                    time = TimeFormatter.formatRelative(time);
                    msgs.add(msgArgs.get(i).replace(times.get(i), time));
                }

                dialog.show();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.addEvents(times, msgs);

                startMusic();
            }
        }
    }
}
