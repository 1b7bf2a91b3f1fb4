/*
 * Reports success to the add-device listener with an empty message when the handler runs this
 * post.
 */
package com.telrivia.http;

class AddAuthorDeviceSuccessRunnable implements Runnable {

    final  AddAuthorDeviceCallback outer;

    AddAuthorDeviceSuccessRunnable(AddAuthorDeviceCallback act){
        outer = act;
    }

    @Override
    public void run() {
        outer.listener.onResult(true,"");
    }
}
