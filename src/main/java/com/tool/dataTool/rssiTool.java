/*
 * Watches tracked Bluetooth devices and raises a local "lost" event when a device that should be
 * near stays disconnected or its signal is weak. Every 3 s on the main looper, each disconnected
 * MAC in settings that passes the anti-lost, adapter, ownership and suppression checks gets a
 * short scan. Five seconds later, its averaged RSSI decides whether raiseLostAlert runs.
 * raiseLostAlert broadcasts the event, logs it, stores it, uploads it and queues it for resend. A
 * broadcast receiver refreshes settings and sets the suppression counters. recordRssi adds devices
 * back to settings, because each checked disconnected MAC is dropped from it.
 */
package com.tool.dataTool;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.telrivia.APP.MyApplication;
import com.telrivia.R;
import com.telrivia.activity.ProbleSettingActivity;
import com.telrivia.bean.TCPResendProbleEventBean;
import com.telrivia.bean.probleEventBean;
import com.telrivia.bean.probleSettingBean;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.location.LocationService;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.telrivia.model.SharedPreferencesModel.PreferenceStore;
import com.telrivia.service.BLEService;
import com.telrivia.service.BackService;
import com.inuker.bluetooth.library.search.SearchResult;
import com.tool.ServiceBinderTool;
import com.tool.utils;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class rssiTool {
    Context context;
    /**
     * MAC to its settings; filled by recordRssi, refreshed by the receiver, and emptied per MAC by
     * the periodic check.
     */
    Map<String, probleSettingBean> settings;
    /**
     * Per MAC, a three-slot array: sample count, running sum, and the last smoothed value fed back
     * into the filter.
     */
    Map<String,int[]> rssiStats;
    PreferenceStore preferencesModel;
    private final DbModelImpl eventRepository;
    private utils utils;
    private final HttpModelImpl eventSender;
    private BackService.BackServiceBinder backBinder;
    private BLEService.BleBinder bleBinder;
    private LocationService.LocationBinder locationBinder;
    private BroadcastReceiver receiver;
    private IntentFilter filter;
    /**
     * Scan samples keyed by the found address, so devices other than the one being checked are
     * stored too.
     */
    Map<String, List<Integer>> rssiSamples=new HashMap<>();
    Handler handler;
    Runnable periodicCheck;
    private ServiceBinderTool serviceBinder;
    /**
     * MAC to the number of remaining 3 s ticks during which no lost alert is raised for it.
     */
    private Map<String, Integer> disconnectCounts;
    public rssiTool(Context context)
    {
        this.context=context;
        this.preferencesModel=new SharedPreferencesModel(context);
        this.settings=new ConcurrentHashMap<>();
        this.eventRepository=new DbModelImpl();
        this.utils=new utils();
        this.eventSender=new HttpModelImpl();
        this.serviceBinder = new ServiceBinderTool(context);
        disconnectCounts = new HashMap<>();
        registerReceiver();
        // The three binders stay null until their bind callbacks fire, so every use below checks
        // for null or is skipped.
        serviceBinder.bindBackService(new ServiceBinderTool.ServiceCallback<BackService.BackServiceBinder>() {
            @Override
            public void onServiceBound(BackService.BackServiceBinder binder) {
                backBinder = binder;
            }
        });
        serviceBinder.bindBLEService(new ServiceBinderTool.ServiceCallback<BLEService.BleBinder>() {
            @Override
            public void onServiceBound(BLEService.BleBinder binder) {
                bleBinder = binder;
            }
        });
        serviceBinder.bindLocationService(new ServiceBinderTool.ServiceCallback<LocationService.LocationBinder>() {
            @Override
            public void onServiceBound(LocationService.LocationBinder binder) {
                locationBinder = binder;
            }
        });

        // Bound to the main looper, so the periodic check and the receiver both run on the main
        // thread and share the plain HashMaps without locking.
        handler = new Handler(context.getMainLooper());
        periodicCheck = new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<String, probleSettingBean> entry : settings.entrySet()) {
                    String mac = entry.getKey();
                    probleSettingBean setting = entry.getValue();
                    // Until the BLE service is bound, no MAC is checked or removed; the loop still
                    // reschedules itself.
                    if(bleBinder==null)
                    {
                        continue;
                    }
                    if (bleBinder != null && !bleBinder.getConnectedMacs().contains(mac)) {
                        BluetoothAdapter m = BluetoothAdapter.getDefaultAdapter();
                        // An alert check needs anti-lost on, the adapter on, no connection attempt
                        // in progress, and no suppression counter for the MAC.
                        if (setting.isAnitLostState() && m.isEnabled() && !bleBinder.isConnectingDevice(mac)&&!disconnectCounts.containsKey(mac)) {
                            if(bleBinder.getOwnNames().contains(mac)||bleBinder.getAuthorizedNames().contains(mac))
                            {
                                // With no top activity, or with the settings screen on top, the
                                // scan is skipped and only a log line is written.
                                if(MyApplication.getInstance().getTopActivity()!=null&&MyApplication.getInstance().getTopActivity().getClass()!= ProbleSettingActivity.class)
                                {
                                    // Clears old samples so the average below covers only this
                                    // scan.
                                    rssiSamples.remove(mac); //移出原有的rssi数据缓存
                                    bleBinder.searchDevices(1250, 4, new com.inuker.bluetooth.library.search.response.SearchResponse() {
                                        @Override
                                        public void onSearchCanceled() {

                                        }

                                        @Override
                                        public void onSearchStopped() {

                                        }

                                        @Override
                                        public void onSearchStarted() {
                                        }
                                        @Override
                                        public void onDeviceFounded(SearchResult searchResult) {
                                            List<Integer>tem=rssiSamples.get(searchResult.getAddress());
                                            if(tem!=null) //有之前的rssi数据缓存
                                            {
                                                tem.add((Integer)searchResult.rssi);
                                                rssiSamples.put(searchResult.getAddress(),tem);
                                            }else{
                                                List<Integer>tem2=new ArrayList<>();
                                                tem2.add((Integer)searchResult.rssi);
                                                rssiSamples.put(searchResult.getAddress(),tem2);
                                            }
                                            Log.d("rssiTool", "onDeviceFounded: 捕获"+searchResult.getAddress()+"信号强度"+searchResult.rssi);
                                        }
                                    });
                                    // This Handler is created on the main thread inside the
                                    // periodic run, so it posts to the main looper; 5 s gives the
                                    // scan time to collect samples.
                                    new Handler().postDelayed(new  Runnable() {
                                        @Override
                                        public void run() {
                                            // The average is checked only if getConnectState still
                                            // returns 0 when the delay ends.
                                            if(bleBinder.getConnectState(mac)==0)
                                            {
                                                List<Integer>tem2=rssiSamples.get(mac);
                                                if(tem2!=null)
                                                {
                                                    double avg=0;
                                                    for(Integer i:tem2)
                                                    {
                                                        avg+=i;
                                                    }
                                                    // Example: samples -90 and -100 average -95, which
                                                    // is not below -95, so there is no alert; -96 and
                                                    // -100 average -98, which raises one.
                                                    avg=avg/tem2.size();
                                                    Log.d("rssiTool", "run: "+mac+"的平均信号强度是"+avg);
                                                    if(avg<-95&&locationBinder!=null)
                                                    {
                                                        raiseLostAlert(mac,locationBinder.getAddress(),"","");
                                                    }
                                                }else{
                                                    //未搜索到设备，直接产生防丢事件
                                                    if(locationBinder!=null)
                                                    {
                                                        raiseLostAlert(mac,locationBinder.getAddress(),"","");
                                                    }
                                                }

                                            }
                                        }
                                    },5000);
                                }else{
                                    Log.d("rssiTool", "run: 正在升级，不发送防丢提醒！");
                                }
                            }
                        }
                        // Runs for every disconnected MAC, whether or not a scan started, so it is
                        // checked again only after recordRssi adds it back.
                        settings.remove(mac);
                    }
                }
                // Counters count down once per tick, so a value of 3 suppresses alerts for about
                // three ticks.
                decrementDisconnectCounts();
                // 指定下一次执行的时间
                handler.postDelayed(periodicCheck, 3000);
            }
        };

// 第一次执行
        handler.postDelayed(periodicCheck, 3000);

    }
    /** Called when the BLE service ends: the 3 s loop's pending callback keeps this object reachable, so nothing else would. */
    public void release() {
        // Stops the 3 s loop, unregisters the receiver and unbinds the services; it does nothing
        // when context is null.
        if(context!=null)
        {
            handler.removeCallbacks(periodicCheck);
            context.unregisterReceiver(receiver);
            serviceBinder.unbindAll();
        }
    }
    /**
     * Example: a counter of 3 becomes 2, then 1, and is removed on the third call.
     */
    private void decrementDisconnectCounts() {

        Iterator<Map.Entry<String, Integer>> iterator = disconnectCounts.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            int count = entry.getValue();
            if (count <= 1) {
                iterator.remove();
            } else {
                entry.setValue(count - 1);
            }
        }
    }

    private void registerReceiver() {
        receiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action=intent.getAction();
                // A settings change is applied only to MACs already in settings; other MACs are
                // loaded by recordRssi when they are first seen.
                if(action.equals("com.ProbleSettingBeanChange.abellstar"))
                {
                    Log.d("rssiTool", "onReceive: 设置参数改变");
                    String mac=intent.getStringExtra("mac");
                    if(settings.containsKey(mac))
                    {//同步处理
                        probleSettingBean data = preferencesModel.getValue(mac, probleSettingBean.class);
                        settings.put(mac,data);
                    }
                }else if(action.equals("com.DisconnE1ByG1.abellstar"))
                {
                    String mac = intent.getStringExtra("mac");
                    if (mac != null) {
                        // A repeated broadcast resets the counter to 3.
                        disconnectCounts.put(mac, 3);
                    }
                }
            }
        };
        filter=new IntentFilter();
        filter.addAction("com.ProbleSettingBeanChange.abellstar");
        filter.addAction("com.DisconnE1ByG1.abellstar");
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
    //累计rssi并做平滑滤波
    public void recordRssi(String mac,int rssi)
    {
        // The first sample for a MAC loads its settings from preferences, which also puts the MAC
        // back into periodic checking.
        if(!settings.containsKey(mac))
        {
            settings.put(mac,preferencesModel.getValue(mac, probleSettingBean.class) );
        }

        if(rssiStats==null)
        {
            rssiStats=new HashMap<>();
        }
        if (!rssiStats.containsKey(mac))
        {
            //0计次  1总信号强度 2平均信号强度
            rssiStats.put(mac,new int[]{0,0,0});
        }
        rssiStats.get(mac)[1]+=rssi; //记录
        rssiStats.get(mac)[0]++;
        // Every second sample turns the pair into one smoothed value and then resets the count and
        // sum.
        if(rssiStats.get(mac)[0]>=2)
        {
            probleSettingBean setting=settings.get(mac);
            // Integer division truncates toward zero, so -131/2 gives -65.
            rssiStats.get(mac)[1]=rssiStats.get(mac)[1] /  rssiStats.get(mac)[0];
            //滤波器，控制漂移
            rssiStats.get(mac)[1]= (int)(rssiStats.get(mac)[1]*0.8+rssiStats.get(mac)[2]*0.19999999999999996);
            rssiStats.get(mac)[2]=rssiStats.get(mac)[1];
            int realDis=Math.abs(rssiStats.get(mac)[1]);
            boolean ProbeSetting=setting.isAnitLostState();
            // Only the count and the sum are reset; slot 2 keeps the smoothed value for the next
            // pass.
            rssiStats.get(mac)[0]=0;
            rssiStats.get(mac)[1]=0;
        }
    }

    /**
     * Both callers pass empty strings for distance and alertdistance, so the message JSON carries
     * them empty.
     */
    private void raiseLostAlert(String mac, String address,String distance,String alertdistance) {
        if(address==null||address.equals(""))
        {
            // A missing address is replaced by a localized placeholder, so the event always has
            // text in that field.
            address=context.getString(R.string.failed_to_get_location);
        }
        // The same timestamp string is used as the JSON time and as the event time, and it is
        // copied into the resend record.
        String currentTime=new utils().formatDate(new Date(),"yyyy-MM-dd HH:mm:ss");
        probleEventBean eventBean=new probleEventBean();
        eventBean.setMac(mac);
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put("time",currentTime);
            jsonObject.put("address",address);
            jsonObject.put("distance",distance);
            jsonObject.put("alertdistance",alertdistance);
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        eventBean.setMsg(jsonObject.toString());
        eventBean.setEvent_time(currentTime);
        eventBean.setIsRead(false);
        eventBean.setKind("L");

        //发送广播
        Intent intent=new Intent();
        intent.setAction("com.EventRaise.abellstar");
        Bundle bundle=new Bundle();
        bundle.putSerializable("data",eventBean);
        intent.putExtras(bundle);
        // Listeners receive the event bean as a Serializable under "data" before it is stored or
        // uploaded.
        context.sendBroadcast(intent);

        //打印日志
        utils.writeLog(context,"rssiTool",mac+"于"+
                eventBean.getEvent_time()+"产生本地防丢事件:"+eventBean.getMsg());

        //存入本地数据库
        eventRepository.insertEvent(eventBean);
        //上报事件
        eventSender.uploadEvent(eventBean, new ServerApi.ProbleEventListener() {
            // The upload result is ignored; the resend record below is written whether or not this
            // upload succeeds.
            @Override
            public void onResult(boolean success, String message) {

            }
        });
        //保存待补发事件并立即尝试补发一次
        if(eventRepository.getCurrentUser()!=null)
        {
            TCPResendProbleEventBean convertedBean=new TCPResendProbleEventBean();
            convertedBean.setEventUser(eventRepository.getCurrentUser().getUsername());
            convertedBean.setEvent_time(eventBean.getEvent_time());
            convertedBean.setKind(eventBean.getKind());
            convertedBean.setMac(eventBean.getMac());
            convertedBean.setMsg(eventBean.getMsg());
            // The stored record is read back by its new id so that the object passed to resend
            // matches the stored row.
            long new_id=eventRepository.insertTcpResendEvent(convertedBean);
            TCPResendProbleEventBean convertedBean2=eventRepository.getTcpResendEvent(new_id);
            // With no logged-in user, or before the back service is bound, the event is only
            // stored and not resent right away.
            if(convertedBean2!=null&&backBinder!=null)
            {
                backBinder.resendEvent(eventRepository.getCurrentUser().getUsername(), convertedBean2);
            }
        }
    }


}
