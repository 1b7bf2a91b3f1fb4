/*
 * Schedule screen contract: adds or clears entries by id, title and remark, checks dates, and
 * holds a ScheduleInfo that can be set and read back. ScheduleInfo carries the start, end and
 * first dates, their text forms, and an interval string.
 */
package com.telrivia.presenter.contract;

import java.util.Date;

public interface ScheduleView {
    void refreshSchedule();
    void setScheduleListener(ScheduleInfo listener);
    void addSchedule(int id, String title, String remark);
    void clearSchedule();
    boolean isInRange(Date date, Date endDate);
    ScheduleInfo getScheduleInfo();
    boolean isDateValid(Date date);

    /**
     * The three times as text and the first date are read-only here.
     */
    interface ScheduleInfo {
        void setEndDate(Date time);
        String getStartTimeText();
        Date getStartDate();
        String getEndTimeText();
        void setInterval(String value);
        Date getEndDate();
        void setFirstDate(Date time);
        String getFirstTimeText();
        void setStartDate(Date time);
        Date getFirstDate();
    }
}
