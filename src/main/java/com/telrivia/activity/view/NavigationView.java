package com.telrivia.activity.view;

/**
 * Page contract adding title hiding and back navigation to message and loading output.
 */
public interface NavigationView {
    void showMessage(String message);

    void showLoading();

    void hideTitle();

    void onBackPressed();
}
