/*
 * Loads a G1 device's settings from the server, shows them in the settings view and sends edited
 * settings back both to the server and to the device over the background service's TCP link. The
 * constructor starts the settings load; the first load result starts a status poll, and the first
 * poll result closes the wait dialog. A registered broadcast receiver listens for the device's
 * kind 504 reply, which ends a save started by saveSettings. The save and the poll share the
 * main-thread handler, which also runs the save timeout. release must be called to stop the poll,
 * unbind the service and unregister the receiver.
 */
package com.telrivia.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import core.session.UserSession;

import com.telrivia.R;
import com.telrivia.activity.view.SettingsView;
import com.telrivia.bean.G1SettingViewBean;
import com.telrivia.bean.userbean;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.presenter.contract.G1SettingContract;
import com.telrivia.service.BackService;
import com.tool.ServiceBinderTool;
import com.tool.utils;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class G1SettingPresenter implements G1SettingContract {
    Context context;
    SettingsView view;
    ServerApi api;
    utils timeUtils;
    String g1Mac;
    /**
     * Current working settings: filled by loadSetting, replaced by setSettingBean after a user
     * edit, and read by saveSettings when building both requests.
     */
    G1SettingViewBean setting;
    /**
     * Copy of the settings taken when the device acknowledges a save.
     */
    G1SettingViewBean appliedSetting;
    String outlineMessage;

    ServiceBinderTool binderTool;
    BackService.BackServiceBinder serviceBinder;

    BroadcastReceiver receiver;

    Handler handler;

    /**
     * True until the first status poll result arrives; it gates the wait dialog, the start of
     * polling and the first offline toast.
     */
    boolean firstLoad;

    public G1SettingPresenter(Context context, SettingsView view, String g1Mac) {
        this.context = context;
        this.view = view;
        this.g1Mac = g1Mac;
        // Handler on the main looper, so the poll, the save timeout and the toasts they show run
        // on the UI thread.
        handler = new Handler(context.getMainLooper());
        api = new HttpModelImpl();
        binderTool = new ServiceBinderTool(context);
        // Binding completes asynchronously, so serviceBinder stays null until the service connects
        // and saveSettings skips the TCP send while it is null.
        binderTool.bindBackService(binder -> {
            serviceBinder = binder;
        });
        timeUtils = new utils();
        // Must be set before loadSetting, which reads it to show the wait dialog and to start
        // polling.
        firstLoad = true;
        loadSetting();
        registerStatusReceiver();
    }

    /**
     * Polls the device status every 15 seconds once a user is in the session, keeping
     * outlineMessage current for isOnline and getOfflineMessage.
     */
    private void pollG1Status(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                userbean user = UserSession.getInstance().getUser();
                if( user == null ){
                    //user not loaded yet, retry shortly
                    handler.postDelayed(this, 1000);
                }
                else{
                    api.fetchG1Status(user.getUsername(), g1Mac, (success, msg, response) -> {
                        if(success){
                            // Online flag 0 means offline. The offline text is kept in
                            // outlineMessage, which isOnline and getOfflineMessage report.
                            if(
                                    response.getG1Status().getOnine() == 0
                            ){
                                outlineMessage = context.getString(R.string.g1_is_outline);
                            }else{
                                // A non-empty offline text here means the device was offline and
                                // is now back, so the settings are reloaded from the server.
                                if(
                                        outlineMessage !=null &&
                                                !outlineMessage.equals("")
                                ){
                                    loadSetting();
                                }
                                outlineMessage = null;
                            }
                        }else{
                            // A failed status request clears the offline text, so isOnline reports
                            // true.
                            outlineMessage = null;
                        }
                        // The toast and the hideWaitDialog call happen once, on the first poll result
                        // only.
                        if(firstLoad){
                            if(outlineMessage!=null){
                                Toast.makeText(context, outlineMessage, Toast.LENGTH_SHORT).show();
                            }
                            view.hideWaitDialog();
                            firstLoad = false;
                        }
                    });
                    // Reschedules itself whether or not the request has answered, so polls keep a
                    // fixed 15 second period until release clears the handler.
                    handler.postDelayed(this, 15000);
                }
            }
        });
    }

    private void registerStatusReceiver(){
        // Handles TCP replies forwarded by the background service; only a reply whose kind is 504
        // is acted on here.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if( action.equals("com.G1TcpCallback.abellstar")){
                    boolean success = intent.getBooleanExtra("success", false);
                    String msg = intent.getStringExtra("msg");
                    String result = intent.getStringExtra("result");
                    if(success){
                        Log.d("G1NotifySettingPresente", "onReceive: "+msg);
                        try {
                            // The device encodes quotes as %%, so a message such as {%%kind%%:504}
                            // becomes {"kind":504} before JSON parsing.
                            JSONObject response = new JSONObject(msg.replace("%%","\""));
                            int kind = response.getInt("kind");
                            if( kind == 504 ){ //ack for the settings command
                                view.setSwitch(false);
                                appliedSetting = new G1SettingViewBean(
                                        setting.isWakeupScreen(),
                                        setting.isVoiceBroadcast(),
                                        setting.getBroadcastTime(),
                                        setting.getBroadcastVolume(),
                                        setting.isDisconnNotify(),
                                        setting.isDnd(),
                                        setting.getDndStart(),
                                        setting.getDndEnd()
                                );
                                // Cancels the pending save timeout so the failure toast does not
                                // follow the success toast.
                                handler.removeCallbacks(saveTimeout);
                                view.hideWaitDialog();
                                Toast.makeText(context, R.string.save_successful, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        Log.d("G1NotifySettingPresente", "onReceive: "+result);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.G1TcpCallback.abellstar");
        // The receiver export flag argument exists from API 33; not exported keeps broadcasts from
        // other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Fetches the stored settings for this MAC, builds the working settings from them or from
     * defaults, pushes them to the view and resets the switch.
     */
    private void loadSetting(){
        if(firstLoad) view.showWaitDialog("");
        api.fetchDeviceSetting(g1Mac, (success, msg, response) -> {
            // Polling starts only from the first load; later reloads from the poll itself leave
            // the running poll alone.
            if(firstLoad) pollG1Status();
            if(success){
                String[] splitStrs = response.getSetting().getMsg_dnd_time().split("-");
                new G1SettingViewBean(
                        response.getSetting().getBright_screen().equals("yes"),
                        response.getSetting().getVoice_speech().equals("yes"),
                        Integer.valueOf(response.getSetting().getVoice_speech_num()),
                        Integer.valueOf(response.getSetting().getVoice_speech_volume()),
                        response.getSetting().getE1_disconn().equals("yes"),
                        response.getSetting().getMsg_dnd().equals("yes"),
                        timeUtils.parseDate(splitStrs[0], "HH:mm"),
                        timeUtils.parseDate(splitStrs[1], "HH:mm")
                );
                // The do-not-disturb range is one string split on the dash, so "23:00-06:00" gives
                // start "23:00" and end "06:00", each parsed as HH:mm.
                String[] splits = response.getSetting().getMsg_dnd_time().split("-");
                setting = new G1SettingViewBean(
                        response.getSetting().getBright_screen().equals("yes"),
                        response.getSetting().getVoice_speech().equals("yes"),
                        Integer.valueOf(response.getSetting().getVoice_speech_num()),
                        Integer.valueOf(response.getSetting().getVoice_speech_volume()),
                        response.getSetting().getE1_disconn().equals("yes"),
                        response.getSetting().getMsg_dnd().equals("yes"),
                        timeUtils.parseDate(splits[0], "HH:mm"),
                        timeUtils.parseDate(splits[1], "HH:mm")
                );
            }else{
                // A failure message equal to the generic fail string is not toasted; any other
                // failure text is shown.
                if(!msg.equals(context.getString(R.string.fail))) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                // Defaults on failure: screen wake on, voice on, 3 broadcasts at volume level 2,
                // disconnect notice on, do-not-disturb off, from 23:00 to 06:00 of today's date.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.MINUTE,0);
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                Date start = calendar.getTime();
                calendar.set(Calendar.HOUR_OF_DAY,6);
                Date end = calendar.getTime();
                setting = new G1SettingViewBean(true, true, 3, 2, true,
                        false, start, end);
            }
            // Runs for both success and failure, so the view always receives a full set of values,
            // with the times passed as strings.
            view.applySettings(setting.isWakeupScreen(),
                    setting.isVoiceBroadcast(),
                    setting.getBroadcastTime(),
                    setting.getBroadcastVolume(),
                    setting.isDisconnNotify(),
                    setting.isDnd(),
                    setting.getDndStartStr(),
                    setting.getDndEndStr()
            );

            view.setSwitch(false);

        });
    }

    private final Runnable saveTimeout = () -> {
        Toast.makeText(this.context, R.string.save_failed, Toast.LENGTH_SHORT).show();
        this.view.hideWaitDialog();
    };

    /**
     * Checks over HTTP that the device status can be fetched, then stores the settings on the
     * server, then sends them to the device over TCP and waits up to 15 seconds for the kind 504
     * reply.
     */
    @Override
    public void saveSettings() {
        view.showWaitDialog("");
        api.fetchG1Status( UserSession.getInstance().getUser().getUsername(), g1Mac, (success, msg, response) -> {
            if(success){
                api.sendSettings(g1Mac, setting.isWakeupScreen(), setting.isVoiceBroadcast(), setting.getBroadcastTime(), setting.getBroadcastVolume(), setting.isDisconnNotify(), setting.isDnd(), setting.getDndStartStr() + "-" + setting.getDndEndStr(), (success1, msg1, response1) -> {
                    if(success1&&serviceBinder!=null){
                        try {
                            // This local object shadows the settings field, which is why the field
                            // is read through this.setting below.
                            JSONObject setting = new JSONObject();
                            setting.put("kind", 504);
                            setting.put("light", this.setting.isWakeupScreen() ? 1:0);
                            setting.put("voices", this.setting.isVoiceBroadcast() ? 1:0);
                            setting.put("voicen", this.setting.getBroadcastTime());
                            //device volume value for the selected volume level
                            int volume = 85;
                            switch (this.setting.getBroadcastVolume()){
                                case 1:
                                    volume = 78;
                                    break;
                                case 3:
                                    volume = 100;
                            }
                            setting.put("voicev", volume);
                            setting.put("devicea", this.setting.isDisconnNotify() ? 1:0);
                            setting.put("messag", this.setting.isDnd() ? 1:0);
                            Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
                            from.setTime(this.setting.getDndStart());
                            to.setTime(this.setting.getDndEnd());
                            // Times are sent as minutes after midnight, so 23:00 becomes 23*60+0 =
                            // 1380 and 06:00 becomes 360.
                            setting.put("timebegin", from.get(Calendar.HOUR_OF_DAY)*60+from.get(Calendar.MINUTE));
                            setting.put("timeend", to.get(Calendar.HOUR_OF_DAY)*60+to.get(Calendar.MINUTE));
                            //quotes are sent to the device as %%
                            serviceBinder.sendTcpMessage(g1Mac, setting.toString().replace("\"","%%"));
                            // Clearing before posting keeps only one timeout pending when a save
                            // is repeated quickly.
                            handler.removeCallbacks(saveTimeout);
                            handler.postDelayed(saveTimeout,15000);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        // Reached when the server save fails or when the service is not bound yet;
                        // either way msg1 is toasted.
                        view.hideWaitDialog();
                        Toast.makeText(context, msg1, Toast.LENGTH_SHORT).show();
                    }
                });
            }else{
                view.hideWaitDialog();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean isOnline() {
        // Null means online, so the device counts as online before the first poll and after any
        // failed poll.
        return outlineMessage == null;
    }

    @Override
    public String getOfflineMessage() {
        return outlineMessage;
    }

    @Override
    public G1SettingViewBean getSettingBean() {
        return setting;
    }

    @Override
    public void setSettingBean(G1SettingViewBean settingBean) {
        // A user edit replaces the working settings and sets the view switch to true; loading or
        // an acknowledged save sets it back to false.
        setting = settingBean;
        view.setSwitch(true);
    }



    @Override
    public void release() {
        // Removing all handler callbacks stops both the poll loop and any pending save timeout
        // before the receiver is unregistered.
        handler.removeCallbacksAndMessages(null);
        binderTool.unbindAll();
        context.unregisterReceiver(receiver);
    }
}
