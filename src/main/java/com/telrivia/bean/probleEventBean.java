/*
 * Holds one history event for a device, with its address, message, time, kind and a read flag. It
 * provides the kind, message and time through IProbleEventBean, and probleEventListBean groups
 * these events into a list.
 */
package com.telrivia.bean;

import com.telrivia.bean.Interface.IProbleEventBean;

/**
 * 事件信息类，用于表示历史信息
 */
public class probleEventBean implements IProbleEventBean{

    private Long id;
    private String mac;
    private String msg;
    private String event_time;
    private String kind;
    /**
     * Starts unread. The no-argument constructor keeps this false, while the full constructor
     * takes the value it is given.
     */
    private boolean isRead=false;//是否已读

    /**
     * Sets every field, including the read flag, in declaration order.
     */
    public probleEventBean(Long id, String mac, String msg, String event_time, String kind, boolean isRead) {
        this.id = id;
        this.mac = mac;
        this.msg = msg;
        this.event_time = event_time;
        this.kind = kind;
        this.isRead = isRead;
    }

    @Override
    public String getEvent_time() {
        return event_time;
    }

    public Long getId() {
        return id;
    }

    /**
     * Named getIsRead, not isRead, to match setIsRead.
     */
    public boolean getIsRead() {
        return isRead;
    }

    @Override
    public String getKind() {
        return kind;
    }

    public String getMac() {
        return mac;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    public void setEvent_time(String event_time) {
        this.event_time = event_time;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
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
     * Leaves every field unset except isRead, which stays false.
     */
    public probleEventBean() {
    }
}
