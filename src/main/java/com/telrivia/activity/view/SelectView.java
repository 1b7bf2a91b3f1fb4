/*
 * Page contract that shows key and value lists with a chosen key and value, plus wait, refresh and
 * add-Wi-Fi dialogs.
 */
package com.telrivia.activity.view;

import java.util.List;

public interface SelectView {
    void showSelection(List<String> keys, List<String> values, String key, String value);

    void showWaitDialog(String message);

    void hideWaitDialog();

    void showAddWifiDialog();

    void setRefreshing(boolean refreshing);
}
