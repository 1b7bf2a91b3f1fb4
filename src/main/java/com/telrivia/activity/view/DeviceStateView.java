package com.telrivia.activity.view;

/**
 * ==============分割线================
 * VIEW 接口
 * <p>
 * ==============分割线================
 */
public interface DeviceStateView {

    /**
     * Starts the send-code countdown from seconds, or stops it when counting is false.
     */
    void setCodeCountdown( boolean counting, int seconds);

    void showCountry(String country,String code);

    void clearPasswords();

    void showMessage(String message);

    void hideLoading();

    void showLoading();

    /**
     * Shows message in a dialog; its OK button closes the page when finishOnOk is true.
     */
    void showMessageDialog( String message, boolean finishOnOk);

    boolean isLoadingShown();
}
