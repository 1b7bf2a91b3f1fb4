package com.telrivia.activity.view;

/**
 * ==============分割线================
 * VIEW 接口
 * <p>
 * ==============分割线================
 */
public interface SwitchView {

    void showLoading();

    void hideLoading();

    /**
     * Shows message in a dialog; its OK button closes the page when leaveActivity is true.
     */
    void showMessageDialog(String message, boolean leaveActivity);
}
