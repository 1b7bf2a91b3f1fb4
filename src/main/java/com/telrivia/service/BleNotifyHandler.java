/*
 * Handles Bluetooth notifications and the subscription result for one device connection,
 * identified by the MAC the handler was built with. onNotify logs each packet as hex, fetches or
 * creates the device's ProbleBleInforBean from the service's deviceInfos map, and switches on byte
 * 1 to parse odor, temperature and humidity, battery, status, event and sensor packets. Parsed
 * state goes back into deviceInfos, preferences or local storage, and events go to the service's
 * eventProcessor. After the switch, onNotify records the MAC in connectedMacs and broadcasts the
 * hex dump. onResponse runs once notifications are enabled: it writes two commands and later
 * reconciles the ventilate mode with the server.
 */
package com.telrivia.service;

import android.content.Intent;
import android.util.Log;

import core.session.UserSession;

import com.telrivia.bean.DeviceTestData;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.Interface.IProbleEventBean;
import com.telrivia.bean.ProbleBleInforBean;
import com.telrivia.bean.httpResponseBean.BaseResponseBean;
import com.telrivia.bean.probleNormalDataBean;
import com.telrivia.bean.probleSettingBean;
import com.telrivia.ble.BleCommands;
import com.telrivia.ble.BleUuids;
import com.telrivia.ble.BluetoothClientHolder;
import com.telrivia.http.ServerApi;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.tool.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notification callback for a single device; it keeps only the binder and MAC, and reads and
 * writes all shared state through bleBinder.service.
 */
class BleNotifyHandler implements BleNotifyResponse {
    /**
     * Gives access to the service that owns every map, repository, uploader and handler used
     * below.
     */
    final BLEService.BleBinder bleBinder;
    /**
     * Device address, used as the key for deviceInfos, preferences, connectedMacs and the JSON
     * events.
     */
    final String mac;

    BleNotifyHandler(BLEService.BleBinder bleBinder, String mac) {
        this.bleBinder = bleBinder;
        this.mac = mac;
    }

    @Override
    public void onNotify(UUID service, UUID character, byte[] value) {
        // Builds a space-separated hex dump with two lowercase digits per byte, so {0x05, 0xA1}
        // becomes " 05 a1"; it is reused in the offline and online event logs and in the final
        // broadcast.
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : value) {
            stringBuilder.append(" ");
            if ((b & 0xff) < 0x10) {
                stringBuilder.append("0");
            }
            stringBuilder.append(Integer.toHexString(b & 0xff));
        }
        Log.e("BLEService", "onNotify:" + mac);
        Log.d("BLEService", "receive:" + stringBuilder.toString());
        float odor;
        // These start at zero and are set only by the branches that parse them.
        float humority = 0.0f, temperature = 0.0f, power = 0.0f;
        // A new bean is used when the MAC has no entry, and it reaches deviceInfos only in
        // branches that call put, so packets such as 0x0e or 0x08 add no entry.
        ProbleBleInforBean probleBleInforBean = bleBinder.service.deviceInfos.get(mac);
        if (probleBleInforBean == null) {
            probleBleInforBean = new ProbleBleInforBean();
        }
        if (probleBleInforBean.getTemp() > 0) {
            float hum = probleBleInforBean.getHum();
            int humSign = hum < 0 ? -1 : hum == 0 ? 0 : 1;
        }

        // Bytes are signed in Java, so the 0xf0 label needs the (byte) cast to match a received
        // 0xf0.
        switch (value[1]) {
            case (byte) 0xf0:
                if (value.length == 5) {
                    int codes = value[2];
                }
                break;
            case 0x00://气味数据
                // Odor data is parsed only after the 0x0f branch has set the stool flag to 1 or 2
                // for a stool device. Bytes 3-4 and 5-6 are little-endian 16-bit values whose high
                // byte keeps its sign, so a high byte of 0x80 or more makes the value negative.
                if (probleBleInforBean.getStool() != 0) {
                    // For example, value[3]=0x10 and value[4]=0x02 give adc = 0x0210 = 528.
                    int adc = value[4] << 8 | (value[3] & 0xff);
                    int r0 = value[6] << 8 | (value[5] & 0xff);
                    int rs;
                    // A zero adc maps to rs 0 so the integer division cannot divide by zero. With
                    // adc 528, hardware below 3 gives 204800/528 - 100 = 387 - 100 = 287, and
                    // hardware 3 or later gives 2293760/528 - 560 = 4344 - 560 = 3784.
                    if (adc != 0) {
                        if (probleBleInforBean.getHardwareVer() < 3) {
                            rs = 204800 / adc - 100;
                        } else {
                            rs = 2293760 / adc - 560;
                        }
                    } else {
                        rs = 0;
                    }
                    // The Rs/R0/AD values are written to the persistent log only while the stool
                    // state is 2.
                    if (probleBleInforBean.getStool() == 2) {
                        bleBinder.service.logger.writeLog(bleBinder.service, "BLEService", "onNotify: odor: " + mac + "的Rs/R0/AD值" + rs + "/" + r0 + "/" + adc);
                    }
                    // When setRs returns true, the log records that the stool has gone, and a
                    // resend event with code "15" is saved for the stored stool time unless that
                    // time is still the default "1970-1-1 0:0:0" string.
                    if (probleBleInforBean.setRs(rs)) {
                        Log.d("BLEService", "onNotify: odor: 大便已消失");
                        bleBinder.service.logger.writeLog(bleBinder.service, "BLEService", "onNotify: odor: " + mac + "的大便已消失");
                        if (!probleBleInforBean.getStoolTime().equals("1970-1-1 0:0:0")) {
                            bleBinder.service.saveTcpResendEvent(probleBleInforBean.getStoolTime(), "15", mac, "");
                        }
                    }
                    probleBleInforBean.setR0(r0);
                    Log.d("BLEService", "onNotify: odor: 气体值: " + rs + " 清新值: " + r0);
                    if (rs != 0 && r0 != 0) {
                        if (r0 <= rs) {
                            probleBleInforBean.setSmell(1);
                        }
                    } else {
                        probleBleInforBean.setSmell(5);
                    }
                    // This ladder sets the final level in every case, replacing whatever the block
                    // above chose. With r0=1000, an rs above 800 gives 1, above 600 gives 2, above
                    // 400 gives 3, and anything else gives 4. With rs and r0 both 0, each
                    // comparison "0 > 0" fails, so the result is 4.
                    if (rs > r0 * 4 / 5) {
                        probleBleInforBean.setSmell(1);
                    } else if (rs > r0 * 3 / 5) {
                        probleBleInforBean.setSmell(2);
                    } else {
                        int lowLimit = r0 * 2 / 5;
                        if (rs > lowLimit) {
                            probleBleInforBean.setSmell(3);
                        } else if (rs <= lowLimit) {
                            probleBleInforBean.setSmell(4);
                        }
                    }
                    // Stool state 2 forces level 4 whatever the ratio, which matches the 0x0f
                    // branch setting smell 4 together with stool 2.
                    if (probleBleInforBean.getStool() == 2) {
                        probleBleInforBean.setSmell(4);
                    }
                    bleBinder.service.deviceInfos.put(mac, probleBleInforBean);
                }
                // A second hex form of the same packet without spaces, so {0x05, 0xA1} gives
                // "05a1". This string, not the spaced dump, goes to the upload callback.
                StringBuilder hexBuilder = new StringBuilder();
                for (byte b : value) {
                    String hex = Integer.toHexString(b & 0xff);
                    if (hex.length() == 1) {
                        hexBuilder.append("0" + hex);
                    } else {
                        hexBuilder.append(hex);
                    }
                }
                // Runs for every 0x00 packet, even when the stool flag is zero: stored test data
                // is trimmed, read back and uploaded under the service username, and
                // TestDataUploadResponse gets this handler, the hex string and the same list that
                // was uploaded.
                bleBinder.service.userRepository.trimDeviceTestData();
                List<DeviceTestData> testDataList = bleBinder.service.userRepository.getAllDeviceTestData();
                bleBinder.service.cloudUploader.uploadMultiTestData(bleBinder.service.username, testDataList,
                        new TestDataUploadResponse(this, hexBuilder, testDataList));
                break;
            case 0x2:
                if (value.length == 5) {
                    int code = value[2];
                }
                break;
            case 0x3:
                if (value.length == 6) {
                    int code = value[2];
                }
                break;
            case 0x4:
                if (value.length == 9) {
                    if (value[2] == 6) {
                        byte tubemode = value[4];
                        byte alarm = value[3];
                        byte rssi = value[6];
                        byte accstate = value[5];
                        byte statetool = value[8];
                        byte statetool2 = value[7];
                    }
                }
                break;
            case 0x5://温湿度
                // Needs at least 7 bytes. Bytes 3-4 hold temp1 and bytes 5-6 hold hum1, both
                // little-endian; temperature is temp1/10 and humidity is hum1*10/100, so temp1=365
                // gives 36.5 and hum1=650 gives 65.0. An optional eighth byte becomes the usage
                // value, otherwise it is 0.
                if (value.length >= 7) {
                    int temp1 = value[3] & 0xff | (value[4] << 8);
                    int hum1 = value[5] & 0xff | (value[6] << 8);
                    humority = (float) hum1 * 10 / 100;
                    temperature = (float) temp1 / 10;
                    odor = value.length > 7 ? value[7] : 0;
                    JSONObject jsonObject1 = new JSONObject();
                    try {
                        jsonObject1.put("temp", temperature + "");
                        jsonObject1.put("hum", humority + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d("BLEService", "onNotify: temp:" + temperature);
                    Log.d("BLEService", "onNotify: hum :" + humority);
                    probleBleInforBean.setDataFrom(0);
                    // -1 means the last pee time has not been looked up yet. The lookup runs once
                    // per bean and replaces -1 with either -2 or the time of a P event in
                    // milliseconds.
                    if (probleBleInforBean.getHasReceivePeeTime() == -1L) {
                        // The search window is the last 28800000 ms, which is eight hours, up to
                        // now.
                        String stime = utils.formatDate(new Date(System.currentTimeMillis() - 28800000L), "yyyy-MM-dd HH:mm:ss");
                        String etime = utils.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss");
                        long poduce = 0L;
                        long rec = 0L;
                        ArrayList<IProbleEventBean> l_poduce = bleBinder.service.userRepository.getEventList(mac, stime, etime, "P");
                        ArrayList<IProbleEventBean> l_rec = bleBinder.service.userRepository.getEventList(mac, stime, etime, "C");
                        // Finds the newest P event and the newest C event in the window; a type
                        // with no events stays at 0.
                        for (IProbleEventBean event : l_poduce) {
                            if (utils.parseDate(event.getEvent_time(), "yyyy-MM-dd HH:mm:ss").getTime() > poduce) {
                                poduce = utils.parseDate(event.getEvent_time(), "yyyy-MM-dd HH:mm:ss").getTime();
                            }
                        }
                        for (IProbleEventBean event : l_rec) {
                            if (utils.parseDate(event.getEvent_time(), "yyyy-MM-dd HH:mm:ss").getTime() > rec) {
                                rec = utils.parseDate(event.getEvent_time(), "yyyy-MM-dd HH:mm:ss").getTime();
                            }
                        }
                        // -2 is stored when there are no events at all, or when the newest C is
                        // later than the newest P; otherwise the newest P time is stored.
                        if (poduce == 0L && rec == 0L) {
                            probleBleInforBean.setHasReceivePeeTime(-2L);
                        } else if (rec > poduce) {
                            probleBleInforBean.setHasReceivePeeTime(-2L);
                        } else {
                            probleBleInforBean.setHasReceivePeeTime(poduce);
                        }
                    }
                    // Humidity sets the usage only when the packet's odor byte is missing or zero,
                    // the stored pee time is not -2 and is less than eight hours old, and the
                    // firmware version is 5.
                    if (odor == 0 && probleBleInforBean.getHasReceivePeeTime() != -2L
                            && System.currentTimeMillis() - probleBleInforBean.getHasReceivePeeTime()
                            < 28800000L && probleBleInforBean.getFirewareVer() == 5) {
                        // scaledHum is humidity*10. Below 600 the level is 0; from 600 up to but
                        // not including 627 it stays at 10; from 627 it is 10 for each whole 27
                        // above 600, capped at 100. For example, humidity 66.0 gives 660,
                        // (660-600)/27 = 2.22, truncated to 2, so the level is 20.
                        float scaledHum = humority * 10;
                        float level = 10;
                        if (scaledHum < 600) {
                            level = 0;
                        } else if (scaledHum >= 627) {
                            level = ((int) (((scaledHum - 600) / 27)) * 10);
                        }
                        if (level >= 100) {
                            odor = 100;
                        } else if (level < 0) {
                            odor = 0;
                        } else {
                            odor = level;
                        }
                    }
                    // The readings are stored whether or not the humidity rule applied, and the
                    // bean is written back to deviceInfos.
                    probleBleInforBean.setHum(humority);
                    probleBleInforBean.setTemp(temperature);
                    probleBleInforBean.setNowUsage(odor);
                    bleBinder.service.deviceInfos.put(mac, probleBleInforBean);
                    //最后一次数据保存本地
                    if (bleBinder.service.locationService.getLatitude() != 0
                            && bleBinder.service.locationService.getLongitude() != 0
                            && bleBinder.service.locationService.getAddress() != null
                            && !bleBinder.service.locationService.getAddress().equals("")) {
                        bleBinder.service.normalData = new probleNormalDataBean();
                        bleBinder.service.normalData.setMac(mac);
                        bleBinder.service.normalData.setTemp(temperature);
                        bleBinder.service.normalData.setHum(humority);
                        bleBinder.service.normalData.setLatitude(bleBinder.service.locationService.getLatitude());
                        bleBinder.service.normalData.setLontitude(bleBinder.service.locationService.getLongitude());
                        bleBinder.service.normalData.setTime(new Date());
                        bleBinder.service.normalData.setAddress(bleBinder.service.locationService.getAddress());
                        bleBinder.service.dataStore.saveWithUser(bleBinder.service.username, bleBinder.service.normalData);
                    }
                }
                break;
            case 0x6:
                if (value.length == 4) {
                    int temps = value[2];
                }
                break;
            case 0xe:
                // This packet is only logged; nothing is stored.
                Log.d("BLEService", "onReceive: baby catch a cold before:" + value[3]);
                Log.d("BLEService", "onReceive: baby catch a cold after:" + value[4]);
                break;
            case 0xf:
                // Bytes 3, 4 and 5 are mode, acc state and RSSI state, and the packet needs at
                // least 6 bytes, or 7 for a stool device. mode, accstate and rssi are reused by
                // the 0x08 case below, because all switch cases share one scope.
                byte mode;
                mode = value[3];
                byte accstate = value[4], rssi = value[5];
                Log.d("BLEService", "onReceive: now proble      MODE:" + mode);
                Log.d("BLEService", "onReceive: now proble  ACCSTATE:" + accstate);
                Log.d("BLEService", "onReceive: now proble RSSISTATE:" + rssi);
                // The per-MAC settings come from preferences; when none are stored, defaults are
                // created, and the three status fields are written back.
                probleSettingBean probleSettingBeans = bleBinder.service.preferences.getValue(mac, probleSettingBean.class);
                if (probleSettingBeans == null) {
                    probleSettingBeans = new probleSettingBean(mac, 0, false, 0, 0, 0, 0, 0, 80, 0);
                }
                probleSettingBeans.setRSSISTATE(rssi);
                probleSettingBeans.setMODE(mode);
                probleSettingBeans.setACCState(accstate);
                bleBinder.service.preferences.putValue(mac, probleSettingBeans, probleSettingBean.class);
                // Checks owned devices first, then authorized ones, for a name equal to this MAC.
                // The search stops at the first match, and byte 6 is read only if that device is a
                // stool device: a positive value sets stool 2 and smell 4, otherwise stool 1.
                // Either value lets the 0x00 odor branch run.
                List<IPhoneAndDeviceBean> iPhoneAndDeviceBeans = new ArrayList<>();
                iPhoneAndDeviceBeans.addAll(bleBinder.service.ownDevices);
                iPhoneAndDeviceBeans.addAll(bleBinder.service.authorizedDevices);
                for (IPhoneAndDeviceBean iPhoneAndDeviceBean : iPhoneAndDeviceBeans) {//寻找设备
                    if (iPhoneAndDeviceBean.getName().equals(mac)) {
                        if (iPhoneAndDeviceBean.getIsStool() == 1) {
                            byte eventstate = value[6];
                            Log.d("BLEService", "onNotify: eventstate: " + mac + "/" + eventstate);
                            if (eventstate > 0) {
                                probleBleInforBean.setStool(2);
                                probleBleInforBean.setSmell(4);
                            } else {
                                probleBleInforBean.setStool(1);
                            }
                            bleBinder.service.deviceInfos.put(mac, probleBleInforBean);
                        }
                        break;
                    }
                }
                // Bytes 7 and 8 are the ventilation fields and are read only when present. With
                // openMode 1 the diaper mode becomes the breathable value, and with a logged-in
                // user a breathable value below 2 is sent to the server as breathable+1, so 0
                // becomes 1. Any other openMode sets diaper mode -2 and deletes the server's smart
                // ventilate mode. Both server callbacks ignore the result.
                if (value.length >= 9) {
                    byte openMode = value[7];
                    byte breathable = value[8];
                    if (openMode == 1) {//开启透气
                        Log.d("BLEService", "onNotify: permeability: " + mac + "/" + breathable);
                        probleBleInforBean.setDiaperMode(breathable);
                        if (UserSession.getInstance().getUser() != null) {
                            if (breathable < 2) {
                                bleBinder.service.cloudUploader.addSmartLearningVentilate(mac, UserSession.getInstance().getUser().getUsername(), breathable + 1, (ok, msg, obj) -> {

                                });
                            }
                        }
                    } else {//关闭透气
                        probleBleInforBean.setDiaperMode(-2);
                        Log.d("BLEService", "onNotify: permeability: " + mac + "处于关闭透气状态");
                        if (UserSession.getInstance().getUser() != null) {
                            bleBinder.service.cloudUploader.deleteSmartVentilateMode(mac, UserSession.getInstance().getUser().getUsername(), new ServerApi.BeanListener() {

                                @Override
                                public void onResponse(boolean ok, String msg, BaseResponseBean obj) {

                                }
                            });
                        }
                    }
                    bleBinder.service.deviceInfos.put(mac, probleBleInforBean);
                }
                break;
            case 0x08://获取尿布扣的时间
                // Needs exactly 10 bytes. Day and month come zero-based and are shifted by one,
                // and the year is little-endian in bytes 8-9; all values are only logged.
                if (value.length == 10) {
                    mode = value[3];
                    accstate = value[4];
                    rssi = value[5];
                    int day = value[6] + 1, month = value[7] + 1, year = value[9] << 8 | (value[8] & 0xff);
                    Log.d("BLEService", "获取尿布扣的时间: " + mac);
                    Log.e("BLEService", "获取尿布扣的时间:" + year + "/" + month + "/" + day + "_" + rssi + ":" + accstate + ":" + mode);
                }
                break;
            case 0x09://电量
                // Byte 3 is signed, so a raw value above 127 is stored as a negative power.
                int battery = value[3];
                Log.d("BLEService", "onNotify: power:" + battery);
                power = battery;
                probleBleInforBean.setDataFrom(0);
                probleBleInforBean.setPower(power);
                bleBinder.service.deviceInfos.put(mac, probleBleInforBean);
                break;
            case 0x0a://获取离线事件
                // Each 13-byte packet is one offline event and is queued; a packet of any other
                // length ends the batch and flushes the queue. Byte 3 is the event type, bytes 4-5
                // a little-endian value, and bytes 6-12 the time with zero-based day and month.
                if (value.length == 13) {
                    int onlineMode = value[0];
                    int model = value[1];
                    int headGesture = value[2];
                    int behaviorType = value[3];
                    int mvScope = value[5] << 8 | (value[4] & 0xff);
                    int tmSecond = value[6];
                    int tmMinute = value[7];
                    int tmHour = value[8];
                    int tmDay = value[9] + 1;
                    int tmMonth = value[10] + 1;
                    int tmYear = value[12] << 8 | (value[11] & 0xff);

                    JSONObject jsonObject = new JSONObject();
                    try {
                        Calendar calendar = Calendar.getInstance();
                        // Calendar months are zero-based, so the +1 added above is taken off
                        // again; the milliseconds keep their current value.
                        calendar.set(tmYear, tmMonth - 1, tmDay, tmHour, tmMinute, tmSecond);
                        Date date = calendar.getTime();
                        utils utils = new utils();
                        jsonObject.put("mac", mac);
                        jsonObject.put("type", behaviorType);
                        jsonObject.put("time", utils.formatDate(date, "yyyy-MM-dd HH:mm:ss"));
                        // The integer value is scaled by 10/100, so 1234 becomes 12340 and then
                        // 123.4, sent as a string.
                        float ssss = mvScope * 10;
                        ssss = ssss / 100;
                        jsonObject.put("value", ssss + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d("BLEService", "onNotify: 获取到离线事件  mac:" + mac);
                    Log.d("BLEService", "onNotify: 获取到离线事件 type:" + behaviorType);

                    bleBinder.service.eventProcessor.queueEvent(jsonObject);

                } else {
                    bleBinder.service.eventProcessor.flushEvents();
                    Log.d("BLEService", "onNotify: 获取到离线事件结束");
                }
                // Logged for every 0x0a packet, including the one that ends the batch.
                bleBinder.service.logger.writeLog(bleBinder.service, "BLEService", "get offline event(mac/bytes): " + mac + "/" + stringBuilder);
                break;
            case 0x0b://获取到在线蓝牙消息
                // Online events use the same 13-byte layout as offline events but go straight to
                // handleEvent without queuing; any other length is ignored.
                if (value.length == 13) {
                    int onlineMode = value[0];
                    int model = value[1];
                    int headGesture = value[2];
                    int behaviorType = value[3];
                    int mvScope = value[5] << 8 | (value[4] & 0xff);
                    int tmSecond = value[6];
                    int tmMinute = value[7];
                    int tmHour = value[8];
                    int tmDay = value[9] + 1;
                    int tmMonth = value[10] + 1;
                    int tmYear = value[12] << 8 | (value[11] & 0xff);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(tmYear, tmMonth - 1, tmDay, tmHour, tmMinute, tmSecond);
                        utils utils = new utils();
                        jsonObject.put("mac", mac);
                        jsonObject.put("type", behaviorType);
                        float ssss = mvScope * 10;
                        ssss = ssss / 100;
                        jsonObject.put("time", utils.formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                        jsonObject.put("value", ssss + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d("BLEService", "onNotify: 获取到实时事件  mac:" + mac);
                    Log.d("BLEService", "onNotify: 获取到实时事件 type:" + behaviorType);
                    bleBinder.service.logger.writeLog(bleBinder.service, "BLEService", "get online event(mac/bytes): " + mac + "/" + stringBuilder);
                    bleBinder.service.eventProcessor.handleEvent(jsonObject);
                }
                break;
            case 0x16://放屁事件
                // Needs at least 12 bytes. The value is in bytes 3-4 and the time in bytes 5-11,
                // one byte earlier than in the 0x0a layout. The type sent is the command byte
                // itself, together with the bean's current rs and r0; a JSONException leaves the
                // object partly filled.
                if (value.length >= 12) {
                    int mvScope = value[4] << 8 | (value[3] & 0xff);
                    int tmSecond = value[5];
                    int tmMinute = value[6];
                    int tmHour = value[7];
                    int tmDay = value[8] + 1;
                    int tmMonth = value[9] + 1;
                    int tmYear = value[11] << 8 | (value[10] & 0xff);
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(tmYear, tmMonth - 1, tmDay, tmHour, tmMinute, tmSecond);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("mac", mac);
                        jsonObject.put("type", value[1]);
                        jsonObject.put("rs", probleBleInforBean.getRs());
                        jsonObject.put("r0", probleBleInforBean.getR0());
                        jsonObject.put("advalue", mvScope);
                        jsonObject.put("time", new utils().formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                    } catch (JSONException e) {
                    }
                    bleBinder.service.eventProcessor.handleEvent(jsonObject);
                    Log.d("BLEService", "onNotify: 放屁事件");
                }
                break;
            case 0x11://获取设备电池状态信息
                if (value[3] == 0) {
                    probleBleInforBean.setBatteryState("CHARGING");
                } else if (value[3] == 1) {
                    probleBleInforBean.setBatteryState("FULL");
                } else if (value[3] == 2) {
                    probleBleInforBean.setBatteryState("UNCHARGED");
                } else {
                    probleBleInforBean.setBatteryState("BATTERY_ERROR");
                }
                probleBleInforBean.setDataFrom(0);
                bleBinder.service.deviceInfos.put(mac, probleBleInforBean);
                break;
            case 0x12:
                // The flag is set by the 0x15 case, and while it stays set every 0x12 packet is
                // dropped here before any event is built.
                if (probleBleInforBean.isOdorBreakdown()) {
                    Log.d("BLEService", "onNotify: 12: " + mac + "气体传感器已损坏，不需产生大便事件");
                    break;
                }
                //传感器正常时与0x13、0x14同样处理
            case 0x13:
            case 0x14:
                // A 12-byte packet is an event laid out like 0x16. A 4-byte packet with status 1,
                // 3 or 9 records the connection status instead, and any other 4-byte status is
                // ignored.
                if (value.length == 12) {
                    int adc = value[4] << 8 | (value[3] & 0xff);
                    int csecond = value[5];
                    int cminute = value[6];
                    int chour = value[7];
                    int cday = value[8] + 1;
                    int cmonth = value[9] + 1;
                    int cyear = value[11] << 8 | (value[10] & 0xff);
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(cyear, cmonth - 1, cday, chour, cminute, csecond);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("mac", mac);
                        jsonObject.put("type", value[1]);
                        jsonObject.put("rs", probleBleInforBean.getRs());
                        jsonObject.put("r0", probleBleInforBean.getR0());
                        jsonObject.put("advalue", adc);
                        jsonObject.put("time", new utils().formatDate(calendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                    } catch (JSONException e) {
                    }
                    bleBinder.service.eventProcessor.handleEvent(jsonObject);
                } else if (value.length == 4 && (value[3] == 1 || value[3] == 3 || value[3] == 9)) {
                    // & 0xff stores the status as an unsigned value from 0 to 255.
                    probleBleInforBean.setBeConnectedByOther(value[3] & 0xff);
                    // Only status 3 asks backService to resend the online packet, and only when
                    // backService exists.
                    if (value[3] == 3) {
                        if (bleBinder.service.backService != null) {
                            bleBinder.service.backService.resendOnlinePacket(mac, 1);
                            Log.d("BLEService", "onNotify: cloud: 发送上线包: " + mac);
                        }
                    } else {
                        Log.d("BLEService", "onNotify: cloud: 被其他设备连接时不需发送上线包: " + mac);
                    }
                }
                break;
            case 0x15://大便传感器故障
                // This flag makes the 0x12 case drop its packets from now on.
                probleBleInforBean.setOdorBreakdown(true);
                bleBinder.service.deviceInfos.put(mac, probleBleInforBean);
                Log.d("BLEService", "onNotify: 大便传感器故障");
                break;
        }

        // Runs after every branch, including unknown command bytes: the MAC is added to
        // connectedMacs once, and the spaced hex dump is broadcast as JSON with type 0 in the
        // "data" extra.
        if (!bleBinder.service.connectedMacs.contains(mac))
            bleBinder.service.connectedMacs.add(mac);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 0);
            jsonObject.put("mac", mac);
            jsonObject.put("content", stringBuilder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent logs = new Intent("com.BLEBroadcast.abellstar");
        logs.putExtra("data", jsonObject.toString());
        bleBinder.service.sendBroadcast(logs);
    }

    @Override
    public void onResponse(int code) {
        if (code == 0) {
            // On success, the info query and the pending command are written to the same service
            // and characteristic. ConnectResponseHandler receives the result of the first write.
            BluetoothClientHolder.getClient().write(mac, BleUuids.fee7ServiceUuid, BleUuids.fec7ServiceUuid, BleCommands.queryInfoCommand, new ConnectResponseHandler(this));
            BluetoothClient client = BluetoothClientHolder.getClient();
            client.write(mac, BleUuids.fee7ServiceUuid, BleUuids.fec7ServiceUuid, BleCommands.pendingCommand, responseCode -> {
                // The ventilate check runs only after the pending command is written successfully,
                // and it is posted 2000 ms later on the service handler.
                if (responseCode == 0) {
                    Log.d("BLEService", "onResponse: onlypee: 获取是否戒尿状态成功: " + mac);
                    bleBinder.service.handler.postDelayed(() -> {
                        // The delayed check needs a logged-in user and a deviceInfos entry for
                        // this MAC, which notifications may have created in the meantime; hardware
                        // versions below 3 are skipped.
                        if (UserSession.getInstance().getUser() != null) {
                            if (bleBinder.service.deviceInfos.containsKey(mac)) {
                                String uname = UserSession.getInstance().getUser().getUsername();
                                ProbleBleInforBean infor = bleBinder.service.deviceInfos.get(mac);
                                if (infor.getHardwareVer() < 3) {
                                    Log.d("BLEService", "onResponse: onlypee: 不是蓝牙5，不处理");
                                } else {
                                    bleBinder.service.cloudUploader.fetchVentilateMode(mac, uname, (byMode, newMode) -> {
                                        // When byMode is false, newMode is only logged.
                                        if (byMode) {
                                            // m4 is true only when the server reports M4 and the
                                            // local diaper mode is not 5. Action 1 (m4) saves mode
                                            // 0 to the server and, on success, sets the device
                                            // diaper type to 0. Action 2 (server not M4, local
                                            // mode 5) saves mode 4 and changes nothing locally.
                                            // Every other combination leaves both sides as they
                                            // are.
                                            boolean m4 = false;
                                            if ((newMode.equals("M4") && infor.getDiaperMode() != 5)) {
                                                m4 = true;
                                            } else if (!newMode.equals("M4") && infor.getDiaperMode() == 5) {
                                                m4 = false;
                                            } else {
                                                m4 = false;
                                            }
                                            int action = 0;//0未操作，1，服务器修改，小助手改，2小助手修改，服务器改
                                            if (m4) {
                                                action = 1;
                                            } else if (newMode.equals("M4")) {
                                                action = 0;
                                            } else if (!newMode.equals("M4") && infor.getDiaperMode() == 5) {
                                                action = 2;
                                            }
                                            switch (action) {
                                                case 1:
                                                case 2:
                                                    Log.d("BLEService", "onNotify: onlypee: " + (action == 1 ? "嘘嘘小助手非戒尿模式 服务器戒尿模式" : "嘘嘘小助手戒尿 服务器非戒尿"));
                                                    int finalAction = action;
                                                    bleBinder.service.cloudUploader.saveVentilateMode(mac, uname, action == 1 ? 0 : 4, (successB, mode) -> {
                                                        if (successB) {
                                                            if (finalAction == 1) {
                                                                bleBinder.service.binder.setDiaperType(mac, 0);
                                                            }
                                                        }
                                                    });
                                                    break;
                                                case 0:
                                                default:
                                                    Log.d("BLEService", "onNotify:  onlypee: 嘘嘘小助手与服务器同步，不调整");
                                                    break;
                                            }
                                        } else {
                                            Log.d("BLEService", "onNotify: onlypee: " + newMode);
                                        }
                                    });
                                }
                            }
                        }
                    }, 2000);
                } else {
                    Log.d("BLEService", "onResponse: onlypee: 获取是否戒尿状态失败: " + mac);
                }
            });
        }
    }
}
