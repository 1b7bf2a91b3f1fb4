package com.telrivia.presenter.contract;

import java.util.List;

/**
 * The G1 display settings as the screen reads and changes them: the main display item and the
 * default baby, with the gateway's online state.
 */
public interface TimeRangeSelector {
    void release();
    void setDefaultDisplay(int index);
    String getDefaultBabyName();
    int getDefaultDisplay();
    List<String> getBabyNames();
    void setDefaultBaby(int index);
    List<Integer> getBabyNos();
    boolean isOnline();
    String getStatusMessage();
    int getDefaultBabyIndex();
}
