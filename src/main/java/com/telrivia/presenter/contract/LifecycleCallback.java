package com.telrivia.presenter.contract;

/**
 * Resume and pause hooks; neither takes arguments or returns a value.
 */
public interface LifecycleCallback {
    void onResume();
    void onPause();
}
