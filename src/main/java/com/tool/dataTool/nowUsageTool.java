/*
 * Watches the current usage reported for each device and raises a local "NC" usage event when it
 * reaches that device's remind value. updateNowUsage receives the latest packets keyed by mac and
 * loads each mac's settings into settingsByMac: from the cache first, then SharedPreferences, then
 * defaults. When a packet from source 0 reaches the threshold and lastUsageRange has no entry for
 * that mac, it broadcasts the event, writes a log, stores the event, uploads it and queues it for
 * TCP resend through the bound BackService. A settings-change broadcast reloads settings only for
 * macs already cached.
 */
package com.tool.dataTool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.telrivia.bean.ProbleBleInforBean;
import com.telrivia.bean.TCPResendProbleEventBean;
import com.telrivia.bean.probleEventBean;
import com.telrivia.bean.probleSettingBean;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.telrivia.model.SharedPreferencesModel.PreferenceStore;
import com.telrivia.service.BackService;
import com.tool.ServiceBinderTool;
import com.tool.utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class nowUsageTool {
    Context context;
    PreferenceStore prefs;
    //对应mac地址的值
    Map<String, probleSettingBean> settingsByMac;
    private Map<String, Long> lastRaiseTime;
    private DataDao eventDb;
    private HttpModelImpl eventUploader;
    private utils formatterHelper;
    private BroadcastReceiver usageReceiver;
    private IntentFilter filter;
    private ServiceBinderTool serviceBinder;
    /**
     * Null until the bind callback runs. Events raised before that are still queued in the
     * database but are not handed to the service.
     */
    private BackService.BackServiceBinder backService;
    /**
     * Macs that have already raised an event, mapped to {remind value, usage} at raise time. The
     * presence of a key is what blocks a repeat event.
     */
    private Map<String, Float[]> lastUsageRange;

    public nowUsageTool(Context context) {
        this.context = context;
        prefs = new SharedPreferencesModel(context);
        settingsByMac = new HashMap<>();
        lastRaiseTime = new HashMap<>();
        eventDb = new DbModelImpl();

        formatterHelper = new utils();
        eventUploader = new HttpModelImpl();
        serviceBinder = new ServiceBinderTool(context);
        serviceBinder.bindBackService(new ServiceBinderTool.ServiceCallback<BackService.BackServiceBinder>() {
            @Override
            public void onServiceBound(BackService.BackServiceBinder service) {
                backService = service;
            }
        });
        lastUsageRange = new HashMap<>();

        registerUsageReceiver();
    }


    /** Called when the BLE service ends: the registered receiver keeps this object reachable, so nothing else would. */
    public void release() {
        if (context != null) {
            context.unregisterReceiver(usageReceiver);
            serviceBinder.unbindAll();
        }
    }

    private void registerUsageReceiver() {
        usageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                // Only macs already in the cache are reloaded. Other macs are read from
                // preferences the first time updateNowUsage sees them.
                if (action.equals("com.ProbleSettingBeanChange.abellstar")) {
                    Log.d("nowUsageTool", "onReceive: 设置参数改变");
                    String macAddr = intent.getStringExtra("mac");
                    if (settingsByMac.containsKey(macAddr)) {
                        probleSettingBean probleSettings = prefs.getValue(macAddr, probleSettingBean.class);
                        settingsByMac.put(macAddr, probleSettings);
                    }
                }
            }
        };

        filter = new IntentFilter();
        filter.addAction("com.ProbleSettingBeanChange.abellstar");


        // RECEIVER_NOT_EXPORTED, required from Android 13, keeps other apps from delivering this
        // action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(usageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(usageReceiver, filter);
        }
    }

    public void updateNowUsage(Map<String, ProbleBleInforBean> newUsageSet) {
        Log.d("nowUsageTool", "addNowUsage: ");
        List<String> deleteSet = new ArrayList();
        List<String> updateSet = new ArrayList<>();
        // Macs tracked from the previous call but absent from this set are dropped from
        // lastUsageRange, so a device that disappears and returns can raise again. For example,
        // with last {A,B} and new {B,C}, only A is removed.
        deleteSet.addAll(lastUsageRange.keySet());
        updateSet.addAll(newUsageSet.keySet());
        deleteSet.removeAll(updateSet);
        for (String mac : deleteSet) {
            lastUsageRange.remove(mac);
        }

        for (String macAddr : updateSet) {
            //获取参数，有缓存取缓存，没缓存就从SharedPreferences取，没有就使用默认参数
            if (!settingsByMac.containsKey(macAddr)) {
                probleSettingBean probleSettings = prefs.getValue(macAddr, probleSettingBean.class);
                if (probleSettings == null) {
                    // Defaults are written back to preferences so the next lookup and the change
                    // receiver find a stored bean.
                    probleSettings = new probleSettingBean(macAddr, 0, false, 0, 0, 0, 0, 0, 80, 0);
                    prefs.putValue(macAddr, probleSettings, probleSettingBean.class);
                }
                settingsByMac.put(macAddr, probleSettings);
            }

            //今日用量，如果设定值为0 = 0.01
            float remindValue = settingsByMac.get(macAddr).getRemindValue();
            // This way a remind value of 0 still needs a usage of at least 0.01, so a reading of
            // zero usage never raises.
            remindValue = remindValue == 0 ? (float) 0.01 : remindValue;
            ProbleBleInforBean packet = newUsageSet.get(macAddr);
            // A packet with hasReceivePeeTime -2 clears the mac's raised state so the next
            // qualifying packet can raise again. It never raises an event itself.
            if (packet.getHasReceivePeeTime() == -2) {
                if (lastUsageRange.containsKey(macAddr)) {
                    lastUsageRange.remove(macAddr);
                }
            } else {
                if (packet.getNowUsage() == 0) {
                    lastRaiseTime.remove(macAddr);
                }
                // Only packets with dataFrom 0 can raise an event. Packets from other sources
                // still go through the reset steps above.
                if (packet.getDataFrom() == 0) {
                    if (remindValue <= packet.getNowUsage()) {
                        // An event is raised once per mac until its lastUsageRange entry is
                        // cleared by a -2 packet or by the mac leaving the set.
                        if (!isRaised(macAddr, settingsByMac.get(macAddr).getRemindValue(), packet.getNowUsage())) {
                            Log.d("nowUsageTool", "addNowUsage: raise");
                            // The same timestamp string goes into the message JSON and into
                            // event_time, so the two always agree.
                            String raiseTimeStamp = (new utils()).formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                            probleEventBean eventBean = new probleEventBean(); //事件，保存到数据库并上传服务器
                            eventBean.setMac(macAddr);
                            JSONObject msg = new JSONObject();
                            // If a put fails, the error is printed and the message keeps the keys
                            // added so far.
                            try {
                                msg.put("nowusage", packet.getNowUsage());
                                msg.put("nowtime", raiseTimeStamp);
                                msg.put("setusage", settingsByMac.get(macAddr).getRemindValue());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            eventBean.setMsg(msg.toString());
                            eventBean.setEvent_time(raiseTimeStamp);
                            eventBean.setIsRead(false);
                            eventBean.setKind("NC");

                            // Receivers in the app get this event. dataTool records only kind "L"
                            // events, so it ignores this "NC" event.
                            Intent newintent = new Intent();
                            newintent.setAction("com.EventRaise.abellstar");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", eventBean);
                            newintent.putExtras(bundle);
                            context.sendBroadcast(newintent);


                            formatterHelper.writeLog(
                                    context,
                                    "nowUsageTool",
                                    eventBean.getMac() + "于" + eventBean.getEvent_time() + "产生本地尿布用量事件：" + eventBean.getMsg()
                            );
                            // The mac is marked as raised before the storage and network steps, so
                            // a failure in those steps cannot cause a duplicate event on the next
                            // update.
                            lastUsageRange.put(macAddr, new Float[]{settingsByMac.get(macAddr).getRemindValue(), packet.getNowUsage()});

                            //添加到事件数据库
                            eventDb.insertEvent(eventBean);
                            // The upload result is ignored. The TCP resend queue below is a
                            // separate delivery path.
                            eventUploader.uploadEvent(eventBean, new ServerApi.ProbleEventListener() {
                                @Override
                                public void onResult(boolean success, String result) {

                                }
                            });
                            TCPResendProbleEventBean tempTCPProbleEventBean = new TCPResendProbleEventBean();
                            // The queued copy is tagged with the current user's name, so the
                            // resend list can be read per user.
                            tempTCPProbleEventBean.setEventUser(eventDb.getCurrentUser().getUsername());
                            tempTCPProbleEventBean.setEvent_time(eventBean.getEvent_time());
                            tempTCPProbleEventBean.setKind(eventBean.getKind());
                            tempTCPProbleEventBean.setMac(eventBean.getMac());
                            tempTCPProbleEventBean.setMsg(eventBean.getMsg());

                            // The row is inserted and then read back by its returned id, so the
                            // service receives the stored record.
                            long id = eventDb.insertTcpResendEvent(tempTCPProbleEventBean);
                            Log.d("nowUsageTool", "addNowUsage: 添加成功,目前等待发送个数:" + eventDb.getTcpResendEvents(eventDb.getCurrentUser().getUsername()).size());
                            TCPResendProbleEventBean x = eventDb.getTcpResendEvent(id);
                            // Without a bound BackService the event stays only in the resend
                            // table.
                            if (x != null && backService != null) {
                                Log.d("nowUsageTool", "addNowUsage: 执行了");
                                backService.resendEvent(eventDb.getCurrentUser().getUsername(), x);

                            } else Log.d("nowUsageTool", "addNowUsage: 谁阻挡我");
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when an event has already been raised for the mac. Only the key's presence in
     * lastUsageRange decides the result.
     */
    public boolean isRaised(String mac, float newRange, float newvalue) {
        if (lastUsageRange.containsKey(mac))
            return true;
        else
            return false;
    }
}
