/*
 * Stores one device's join state in the user session when the check succeeds; a failed check
 * leaves the stored state unchanged.
 */
package com.telrivia.http;

import core.session.UserSession;

class AuthorDeviceStateCallback implements ServerApi.CheckCallback{

    final String name;

    AuthorDeviceStateCallback(DeviceListSyncRunnable act,String name){
        this.name = name;
    }

    @Override
    public void onResult(boolean isSuc, boolean state, String msg) {
        if(isSuc){
            UserSession.getInstance().setJoinState(this.name,state);
        }
    }
}
