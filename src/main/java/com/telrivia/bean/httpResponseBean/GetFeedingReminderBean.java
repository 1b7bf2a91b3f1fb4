/*
 * Holds a Result string and one FeedingReminderBean whose timing, interval, status, mac, brand and
 * account fields are all strings. No time or interval is parsed or checked here, so a caller
 * scheduling from these values must convert them itself and handle null for any that were missing.
 * getFeedingReminder returns null when no reminder object was stored.
 */
package com.telrivia.bean.httpResponseBean;

/**
 * 获取宝宝喂奶提醒数据
 */
public class GetFeedingReminderBean implements BaseResponseBean{

    private String Result;
    /**
     * Null until setFeedingReminder is called; check it before reading any nested field.
     */
    private FeedingReminderBean feedingReminder;

    public FeedingReminderBean getFeedingReminder() {
        return feedingReminder;
    }

    public String getResult() {
        return Result;
    }

    public void setFeedingReminder(FeedingReminderBean feedingReminder) {
        this.feedingReminder = feedingReminder;
    }

    public void setResult(String result) {
        Result = result;
    }

    /**
     * Non-static inner class, so constructing one directly takes an enclosing
     * GetFeedingReminderBean.
     */
    public class FeedingReminderBean {

        private String mac;
        private String status;
        private String first_reminder_time;
        /**
         * Text with no unit recorded here; turning it into a number is left to the caller.
         */
        private String reminder_interval;
        /**
         * Nothing checks that effective_start_time comes before effective_end_time.
         */
        private String effective_start_time;
        private String effective_end_time;
        private String brand;
        private String account;

        public String getAccount() {
            return account;
        }

        public String getBrand() {
            return brand;
        }

        public String getEffective_end_time() {
            return effective_end_time;
        }

        public String getEffective_start_time() {
            return effective_start_time;
        }

        public String getFirst_reminder_time() {
            return first_reminder_time;
        }

        public String getMac() {
            return mac;
        }

        public String getReminder_interval() {
            return reminder_interval;
        }

        public String getStatus() {
            return status;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setEffective_end_time(String effective_end_time) {
            this.effective_end_time = effective_end_time;
        }

        public void setEffective_start_time(String effective_start_time) {
            this.effective_start_time = effective_start_time;
        }

        public void setFirst_reminder_time(String first_reminder_time) {
            this.first_reminder_time = first_reminder_time;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setReminder_interval(String reminder_interval) {
            this.reminder_interval = reminder_interval;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
