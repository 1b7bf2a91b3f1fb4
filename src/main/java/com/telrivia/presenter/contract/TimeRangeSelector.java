package com.telrivia.presenter.contract;

import java.util.List;

/**
 * Times are exposed both as strings and as int hours; days are given as int values.
 */
public interface TimeRangeSelector {
    void clearSelection();
    void selectDay(int day);
    String getEndTime();
    int getStartHour();
    List<String> getDayNames();
    void deselectDay(int day);
    List<Integer> getSelectedDays();
    boolean isAllSelected();
    String getStartTime();
    int getEndHour();
}
