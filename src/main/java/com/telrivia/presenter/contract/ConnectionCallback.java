package com.telrivia.presenter.contract;

/**
 * The result arrives as four positional strings; onConnecting carries nothing.
 */
public interface ConnectionCallback {
    void onConnectResult(String first, String second, String third, String fourth);
    void onConnecting();
}
