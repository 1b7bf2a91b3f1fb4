package com.telrivia.activity.view;

/**
 * Contract for pages that need only messages, a loading state and the diaper mode loaded.
 */
public interface SimpleView {
    void showMessage(String message);

    void showLoading();

    void hideLoading();

    void onDiaperModeLoaded(int mode);
}
