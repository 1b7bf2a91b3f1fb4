/*
 * Page contract for loading state, an int connection status, messages and opening the main page.
 */
package com.telrivia.activity.view;

public interface StatusView {
    void hideLoading();

    void showLoading();

    void setStatus(int connectStatus);

    void showMessage(String message);

    void openMain();
}
