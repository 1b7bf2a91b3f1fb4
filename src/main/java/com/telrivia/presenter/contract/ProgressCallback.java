package com.telrivia.presenter.contract;

/**
 * onResult delivers four strings in a fixed positional order.
 */
public interface ProgressCallback {
    void onResult(String first, String second, String third, String fourth);
    void onStart();
}
