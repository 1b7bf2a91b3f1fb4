/*
 * Reconciles the server's device list with local storage and the user session when the handler
 * runs it. Each server entry becomes a FavouritePhoneAndDeviceBean for the listener. If the entry
 * has a last event, that event is marked read, saved and put in the shared map. Names stored
 * locally but absent from the reply are then deleted from storage and the session. After that, a
 * join state check and a ventilate mode fetch are started for each returned device.
 */
package com.telrivia.http;

import android.util.Log;

import core.session.UserSession;

import com.telrivia.bean.FavouritePhoneAndDeviceBean;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.PhoneAndDevicesBeanForHttp;
import com.telrivia.bean.probleEventBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class DeviceListSyncRunnable implements Runnable {

    final   CollectDeviceCallback outer;

    final List<PhoneAndDevicesBeanForHttp> phoneAndDevices;

    final Map<String, probleEventBean> map;

    final List<String> deviceNames;

    DeviceListSyncRunnable(CollectDeviceCallback act,List<PhoneAndDevicesBeanForHttp> list,Map<String, probleEventBean> presentList,List<String> deviceNameList){
        outer = act;
        phoneAndDevices = list;
        map = presentList;
        deviceNames = deviceNameList;
    }

    @Override
    public void run() {
        ArrayList<IPhoneAndDeviceBean> list = new ArrayList<>();
        List<String> netDeviceNames = new ArrayList<>();

        for (PhoneAndDevicesBeanForHttp bean : phoneAndDevices) {

            FavouritePhoneAndDeviceBean f = new FavouritePhoneAndDeviceBean();
            f.setOwner(outer.owner);
            f.setName(bean.getName());
            f.setNickName(bean.getNickName());
            // Only the exact string "yes" gives 1; null or any other value gives 0.
            f.setIsStool("yes".equals(bean.getShitcheck()) ? 1 : 0);

            list.add(f);

            if(null != bean.getLastEvent()) {

                probleEventBean eve = bean.getLastEvent();
                eve.setIsRead(true);
                Log.d("HttpModelImpl", "cjxtext: 获取最新消息(授权设备): "+eve.getMsg());
                map.put(bean.getName(), eve);
                outer.model.eventDao.insertEvent(eve);
            }


            netDeviceNames.add(bean.getName());

        }


        // devices known locally but no longer returned by the server are removed
        deviceNames.removeAll(netDeviceNames);

        // Example: local [a, b, c] and server [b, c, d] leave [a] here, so only a is deleted.
        for (String name : deviceNames) {
            outer.model.eventDao.deleteFavouriteDevice(outer.owner, name);
            UserSession.getInstance().removeDevice(name);
        }

        UserSession.getInstance().retainDevices(netDeviceNames);
        UserSession.getInstance().initDevices(netDeviceNames);

        for(String bean : netDeviceNames) {

            outer.model.checkTesterPlanMember(bean, outer.owner, new AuthorDeviceStateCallback(this, bean));

            outer.model.fetchVentilateMode(bean, outer.owner, new AuthorDeviceValueCallback(this, bean));
        }

        // The list holds one bean per server entry in reply order, and the second list argument
        // passed here is null.
        outer.listener.onDeviceList(true, "", list, null, map);


    }
}
