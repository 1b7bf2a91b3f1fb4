/*
 * Page contract for a wait dialog, an enabled flag, and finishing with an activity result Intent
 * or a request code.
 */
package com.telrivia.activity.view;

import android.content.Intent;

public interface ResultView {
    void hideWaitDialog();

    void showWaitDialog(String message);

    void setEnabled(boolean b);

    void finish();

    void setResult(int RESULT_OK, Intent intent);

    void setResultCode(int requestCode);
}
