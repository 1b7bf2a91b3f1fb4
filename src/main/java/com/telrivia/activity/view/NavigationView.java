/*
 * Page contract for a wait dialog, hiding the title and going back.
 */
package com.telrivia.activity.view;

public interface NavigationView {
    void showWaitDialog(String message);

    void hideWaitDialog();

    void hideTitle();

    void onBackPressed();
}
