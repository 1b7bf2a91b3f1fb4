/*
 * Hands the bean built by InaccrateEventCallback to the BeanListener with success true and empty
 * text, on mainHandler's thread.
 */
package com.telrivia.http;

import com.telrivia.bean.httpResponseBean.InaccrateEventBean;

class InaccrateSuccessPost implements Runnable {
    final InaccrateEventCallback parent;
    final InaccrateEventBean bean;
    InaccrateSuccessPost(InaccrateEventCallback callback, InaccrateEventBean bean) {
        parent = callback;
        this.bean = bean;
    }

    @Override
    public void run() {
        parent.responseCallback.onResponse(true, "", bean);
    }
}
