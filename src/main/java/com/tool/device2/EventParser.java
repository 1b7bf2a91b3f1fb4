/*
 * Turns device event JSON into probleEventBean records and hands them to an EventCallback, one at
 * a time or in a batch. Both handleEvent and queueEvent call parseJson with a flag. Flag 0
 * delivers the bean at once as a one-element list with type 0. Flag 1 appends it to readyBeans
 * until flushEvents delivers them all with type 1. Types 10 and 12 are "before" readings kept in
 * pendingEvents. Types 11 and 13 look back for the latest matching before-reading from the same
 * MAC to add fromtime and fromvalue. Pending entries older than three minutes are pruned after
 * each event that parses and is not type 10 or 12.
 */
package com.tool.device2;

import android.util.Log;

import com.telrivia.bean.probleEventBean;
import com.tool.utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventParser {

    private EventCallback callback;
    private utils          formatter;
    /**
     * Before-readings (types 10 and 12) waiting for their matching after-event; shared by both
     * entry paths and pruned by age in parseJson.
     */
    List<PendingEvent> pendingEvents;
    /**
     * Beans collected by queueEvent; flushEvents passes this same list object to the callback and
     * then clears it, so a callback that keeps the reference sees it emptied.
     */
    List<probleEventBean> readyBeans;

    public EventParser(EventCallback callback) {
        this.callback = callback;
        pendingEvents = new ArrayList<>();
        readyBeans = new ArrayList<>();
        formatter = new utils();
    }


    public void handleEvent(JSONObject event) {
        parseJson(event, 0); // 0=直接回调
    }

    public void queueEvent(JSONObject event) {
        parseJson(event, 1); // 1=加入缓存
    }

    /**
     * Delivers the queued beans with type 1 even when the list is empty, then clears the list.
     */
    public void flushEvents() {
        Log.d("DeviceEventTool", "insertEventListFinish: 收到离线事件结束通知，即将弹出消息");
        callback.onEvents(readyBeans, 1);
        readyBeans.clear();
    }

    /**
     * insert_flag 0 delivers immediately and 1 queues; any other value still parses and prunes but
     * drops the bean. A missing or mistyped type, mac or time field raises JSONException, which
     * returns early with nothing delivered and no pruning.
     */
    private void parseJson(JSONObject jsObjeEvent, int insert_flag) {
        Log.d("DeviceEventTool", "parseJson: 收到" + (insert_flag == 0 ? "" : "") + "事件，正在等待解析");
        probleEventBean bean = null;
        JSONObject eventJson = new JSONObject();
        Date nowtime = new Date();

        String now = formatter.formatDate(nowtime, "yyyy-MM-dd HH:mm:ss");
        try {
            int type = jsObjeEvent.getInt("type");
            String macaddr = jsObjeEvent.getString("mac");
            String time = jsObjeEvent.getString("time");
            Date createTimeStamp = new utils().parseDate(time, "yyyy-MM-dd HH:mm:ss");
            // If the device time cannot be parsed, the arrival moment stands in; this value is
            // only stored as the time of a pending before-event.
            if (createTimeStamp == null) createTimeStamp = new Date();
            Log.d("DeviceEventTool", "parseJson: 解析到mac: " + macaddr + "" + time + "" + type);
            // Types 18 and 22 need no pairing and become beans directly with kinds S and T; note
            // the 18 payload stores the device time under createtime while 22 uses time.
            if(type == 18){
                eventJson.put("macaddr", macaddr);
                eventJson.put("type", "babyPoop");
                eventJson.put("createtime", time);
                eventJson.put("nowtime", new utils().formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                String msg = eventJson.toString();

                bean = buildBean(macaddr, "S", msg, time);
                Log.d("DeviceEventTool", "parseJson: 解析到这是个大便事件");

            } else if(type == 22){
                eventJson.put("macaddr", macaddr);
                eventJson.put("type", "babyFart");
                eventJson.put("time", time);
                eventJson.put("nowtime", new utils().formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                String msg = eventJson.toString();

                bean = buildBean(macaddr, "T", msg, time);
                Log.d("DeviceEventTool", "parseJson: 解析到这是个放屁事件");

            } else {
                // Types not handled below leave bean null, so nothing is delivered but the pruning
                // pass still runs.
                switch (type) {
                    case 10: { // 尿尿前
                        // getInt on value is evaluated before add, so a missing value throws and
                        // the reading is never cached.
                        pendingEvents.add(new PendingEvent(macaddr, type, createTimeStamp, jsObjeEvent.getInt("value")));
                        Log.d("DeviceEventTool", "parseJson: 解析到这是个尿尿前事件，其湿度是" + jsObjeEvent.getInt("value") + "，存入缓存并等待尿尿后事件的到来");
                    }
                    // Returns before the delivery and age-pruning steps below, so caching a
                    // before-reading never prunes the list.
                    return;
                    case 11: { // 尿尿后
                        boolean findBefore = false;
                        String otherInfoTime = now;
                        double otherInfoValue = 0.0;
                        // Scans newest-first so the latest type-10 reading from the same MAC wins;
                        // the matched entry is not removed and can pair again with a later type-11
                        // event until it ages out.
                        for (int i = pendingEvents.size() - 1; i >= 0; i--) {
                            try {
                                PendingEvent evt = pendingEvents.get(i);
                                if (macaddr.equals(evt.getMac())) {
                                    if (evt.getType() == 10) {
                                        findBefore = true;
                                        otherInfoTime = formatter.formatDate(evt.getTime(), "yyyy-MM-dd HH:mm:ss");
                                        otherInfoValue = evt.getValue();
                                        break;
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        eventJson.put("nowtime", now);
                        eventJson.put("type", "babyPee");
                        eventJson.put("time", time);
                        eventJson.put("macaddr", macaddr);
                        // get throws JSONException if value is absent, which drops the whole
                        // event.
                        eventJson.put("value", jsObjeEvent.get("value"));
                        if (findBefore) {
                            eventJson.put("fromtime", otherInfoTime);
                            eventJson.put("fromvalue", otherInfoValue);
                            Log.d("DeviceEventTool", "parseJson: 解析到这是个尿尿后事件，其湿度是" + jsObjeEvent.getInt("value") + "，获取到对应的尿尿前事件的时间: " + otherInfoTime + "" + otherInfoValue);
                        } else {
                            Log.d("DeviceEventTool", "parseJson: 解析到这是个尿尿后事件，其湿度是" + jsObjeEvent.getInt("value") + "，没获取到对应的尿尿前事件");
                        }

                        // Kind P marks a pee event; fromtime and fromvalue are present only when a
                        // before-reading was found.
                        bean = buildBean(macaddr, "P", eventJson.toString(), time);
                    }
                    break;
                    case 12: { // 换尿布前
                        pendingEvents.add(new PendingEvent(macaddr, type, createTimeStamp, jsObjeEvent.getInt("value")));
                        Log.d("DeviceEventTool", "parseJson: 解析到这是个换尿布前事件，其湿度是" + jsObjeEvent.getInt("value") + "，存入缓存并等待换尿布后事件的到来");
                    }
                    return;
                    case 13: { // 换尿布后
                        boolean findBefore = false;
                        String otherInfoTime = now;
                        double otherInfoValue = 0.0;
                        for (int i = pendingEvents.size() - 1; i >= 0; i--) {
                            try {
                                PendingEvent evt = pendingEvents.get(i);
                                // Same newest-first lookup as type 11, but it pairs with type 12
                                // readings.
                                if ((macaddr.equals(evt.getMac())) && (evt.getType() == 12)) {
                                    findBefore = true;
                                    otherInfoTime = formatter.formatDate(evt.getTime(), "yyyy-MM-dd HH:mm:ss");
                                    otherInfoValue = evt.getValue();
                                    break;
                                }

                            } catch (Exception ignored) {
                            }
                        }
                        eventJson.put("nowtime", now);
                        eventJson.put("type", "babyChange");
                        eventJson.put("time", time);
                        eventJson.put("macaddr", macaddr);
                        eventJson.put("value", jsObjeEvent.get("value"));
                        if (findBefore) {
                            eventJson.put("fromtime", otherInfoTime);
                            eventJson.put("fromvalue", otherInfoValue);
                            Log.d("DeviceEventTool", "parseJson: 解析到这是个换尿布后事件，其湿度是" + jsObjeEvent.getInt("value") + "，获取到对应的换尿布前事件的时间: " + otherInfoTime + "" + otherInfoValue);
                        } else {
                            Log.d("DeviceEventTool", "parseJson: 解析到这是个换尿布后事件，其湿度是" + jsObjeEvent.getInt("value") + "，没获取到对应的尿尿前事件");
                        }

                        // Kind C marks a diaper change event.
                        bean = buildBean(macaddr, "C", eventJson.toString(), time);
                    }
                    break;
                }
            }
        }catch (JSONException e) {
        return;
        }

        // In immediate mode the bean is wrapped in a fresh one-element list and sent with type 0.
        if (insert_flag == 0 && bean != null) {
            List list = new ArrayList();
            list.add(bean);
            callback.onEvents(list, 0);

        } else if (insert_flag == 1 && bean != null)
            readyBeans.add(bean);

        // drop cached "before" events older than three minutes
        List rmList = new ArrayList<PendingEvent>();
        for (PendingEvent tempEvet : this.pendingEvents) {
            // Age is measured from local arrival (created), not from the device time. For example,
            // an entry created at 12:00:00 is 181000 ms old at 12:03:01 and is removed, while one
            // exactly 180000 ms old is kept.
            if (nowtime.getTime() - tempEvet.getCreated() > 180000) {
                rmList.add(tempEvet);
            }
        }
        // Stale entries are gathered first and removed afterwards, because removing inside the
        // for-each loop would throw ConcurrentModificationException.
        this.pendingEvents.removeAll(rmList);
    }

    /**
     * type is 0 for a single immediate bean and 1 for a flushed batch.
     */
    public interface EventCallback {
       void onEvents(List<probleEventBean> events, int type);
    }

    private probleEventBean buildBean(String mac, String type, String msg, String eventTime) {
        probleEventBean bean = new probleEventBean();
        bean.setMac(mac);
        bean.setKind(type);
        bean.setMsg(msg);
        bean.setEvent_time(eventTime);
        return bean;
    }

    /**
     * time is the device-reported moment used for fromtime; created is the local arrival time used
     * only for pruning; value holds the integer humidity reading as a double.
     */
    public class PendingEvent {
        private String mac;
        private int type;
        private Date time;
        private double value;
        private Date created;

        public PendingEvent(String mac, int type, Date time, double value) {
            this.mac = mac;
            this.type = type;
            this.time = time;
            this.value = value;
            this.created = new Date();
        }
        public long getCreated() {
            return created.getTime();
        }

        public String getMac() {
            return this.mac;
        }

        public Date getTime() {
            return this.time;
        }

        public int getType() {
            return this.type;
        }

        public double getValue() {
            return this.value;
        }
    }
}
