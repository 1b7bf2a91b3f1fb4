package com.telrivia.activity.view;

public interface StatusView {
    void showLoading5();

    void hideLoading();

    /**
     * Connection status arrives as a plain int code, not an enum.
     */
    void setStatus(int connectStatus);

    void showMessage4(String message);

    void showEmpty();
}
