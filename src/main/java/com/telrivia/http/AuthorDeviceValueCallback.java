/*
 * Turns the fetched value string into a ventilate mode number that is stored in the session for
 * one device.
 */
package com.telrivia.http;

import core.session.UserSession;

class AuthorDeviceValueCallback implements ServerApi.ResetCallback{

    final String name;

    AuthorDeviceValueCallback(DeviceListSyncRunnable act,String name){
        this.name = name;
    }

    @Override
    public void onResult(boolean isSuc, String value) {
        try {
            if (value.contains("M")) {

                // For example "15M" becomes 15. A value such as "xM" or "M", or a null value,
                // throws and is only logged by the catch; any other value changes nothing.
                int autoTime = Integer.valueOf(value.replace("M", ""));
                UserSession.getInstance().setVentilateMode(this.name, autoTime);

            } else if (value.equals("1") || value.equals("2")) {

                UserSession.getInstance().setVentilateMode(this.name, 0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
