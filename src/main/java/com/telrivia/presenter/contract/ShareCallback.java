/*
 * Login screen presenter: logs in with a name and password, and shows a notice.
 */
package com.telrivia.presenter.contract;

public interface ShareCallback {
    void release();
    void showNotice();
    void login(String userName, String password);
}
