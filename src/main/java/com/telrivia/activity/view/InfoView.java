/*
 * Page contract with a wait dialog and showInfoResult, which takes a flag, two texts and two
 * button labels.
 */
package com.telrivia.activity.view;

public interface InfoView {
    void showWaitDialog(String message);

    void hideWaitDialog();

    void showInfoResult(boolean b, String s, String message, String positiveButton, String negativeButton);
}
