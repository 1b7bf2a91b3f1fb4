package com.telrivia.presenter.contract;

public interface SwitchView {
    void setProgress(int progress);
    void setState(int state);
    void setColor(int color);
    void showOff();
    void showOn();
    /**
     * Enablement is queried per item by int index.
     */
    boolean isItemEnabled(int index);
}
