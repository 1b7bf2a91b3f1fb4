package com.telrivia.activity.view;

/**
 * Contract for pages that need only messages, a loading state and an int progress.
 */
public interface SimpleView {
    void showMessage(String message);

    void showLoading();

    void hideLoading();

    void onDiaperModeLoaded(int mode);
}
