package com.telrivia.activity.view;

/**
 * Contract for pages that need only messages, a loading state and the diaper mode loaded.
 */
public interface SimpleView {
    void showWaitDialog(String message);

    void hideWaitDialog();

    void hideLoading();

    void onDiaperModeLoaded(int mode);
}
