package com.telrivia.bean;

/**
 * One event in the in-app alert dialog: its title and message, stamped with the time it arrived.
 */
public class EventDialogBean {
    private String title;
    private String msg;
    private long time;

    public EventDialogBean(String title, String msg) {
        this.title = title;
        this.msg = msg;
        this.time = System.currentTimeMillis();
    }

    public String getMsg() {
        return msg;
    }

    public long getTime() {
        return time;
    }
}
