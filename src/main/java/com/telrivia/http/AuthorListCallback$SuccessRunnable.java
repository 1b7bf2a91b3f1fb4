/*
 * Delivers the Gson-parsed author list to the listener with true and "success"; the bean is fixed
 * when the runnable is created.
 */
package com.telrivia.http;

import com.telrivia.bean.AuthorListBean;

class AuthorListCallback$SuccessRunnable implements Runnable {
    final AuthorListCallback owner;
    final AuthorListBean bean;

    AuthorListCallback$SuccessRunnable(AuthorListCallback owner, AuthorListBean bean) {
        this.owner = owner;
        this.bean = bean;
    }
    @Override
    public void run() {
        owner.listener.onResponse(true, "success", bean);
    }
}
