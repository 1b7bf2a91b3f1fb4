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
     * First argument picks the switch by name; the boolean gives its new state.
     */
    void setSwitchState(String EditBlueTooth, boolean b);
}
