/*
 * Holds one device event that is waiting to be sent again over TCP. It pairs a device address and
 * the message text with the event time, its kind and the user, and a Long id lets the record be
 * stored.
 */
package com.telrivia.bean;

/**
 * 需要通过TCP重新发送的设备事件 所用bean
 */
public class TCPResendProbleEventBean {
    /**
     * Boxed Long, so a new record can leave the id null.
     */
    private Long id;
    private String mac;
    private String msg;
    /**
     * Kept as text, so no date parsing or time zone is applied.
     */
    private String event_time;
    private String kind;
    private String eventUser;

    /**
     * Sets every field in one call, in the same order as the field declarations.
     */
    public TCPResendProbleEventBean(Long id, String mac, String msg, String event_time, String kind, String eventUser) {
        this.id = id;
        this.mac = mac;
        this.msg = msg;
        this.event_time = event_time;
        this.kind = kind;
        this.eventUser = eventUser;
    }

    public String getEventUser() {
        return eventUser;
    }

    public String getEvent_time() {
        return event_time;
    }

    public Long getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public String getMac() {
        return mac;
    }

    public String getMsg() {
        return msg;
    }

    public void setEventUser(String eventUser) {
        this.eventUser = eventUser;
    }

    public void setEvent_time(String event_time) {
        this.event_time = event_time;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Leaves every field unset, ready to be filled through the setters.
     */
    public TCPResendProbleEventBean() {
    }
}
