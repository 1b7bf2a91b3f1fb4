package com.telrivia.presenter.contract;

import java.util.Date;

/**
 * isInRange compares a date against an end date; isDateValid checks a single date.
 */
public interface ScheduleView {
    void refreshSchedule();
    void setScheduleListener(ScheduleInfo listener);
    void addSchedule(int id, String title, String remark);
    void clearSchedule();
    boolean isInRange(Date date, Date endDate);
    ScheduleInfo getScheduleInfo();
    boolean isDateValid(Date date);

    /**
     * Title, repeat type and create date are read-only here; the remind date is write-only.
     */
    interface ScheduleInfo {
        void setStartDate(Date time);
        String getTitle();
        Date getStartDate();
        String getRemark();
        void setRemark(String value);
        Date getEndDate();
        void setEndDate(Date time);
        String getRepeatType();
        void setRemindDate(Date time);
        Date getCreateDate();
    }
}
