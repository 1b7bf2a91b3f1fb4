package com.telrivia.presenter.contract;

/**
 * Input arrives as data plus a type string; a selection arrives as a name.
 */
public interface ContentCallback {
    void onShow();
    void onInput(String data, String type);
    void onSelect(String name);
}
