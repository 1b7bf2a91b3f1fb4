/*
 * Record of one device test entry: a Long id, a time in milliseconds since the epoch, a user, a
 * device mac and a message. toString renders the time through utils.formatDate in yyyy-MM-dd
 * HH:mm:ss form.
 */
package com.telrivia.bean;

import com.tool.utils;

import java.util.Date;

/**
 * 设备媒体测试数据
 */
public class DeviceTestData {
   private Long id;
   /**
    * Passed to Date.setTime, so it is read as milliseconds since the epoch; e.g. 60000 is one
    * minute after it.
    */
   private Long time;
   private String username;
   private String mac;
   private String msg;

    public DeviceTestData(Long id, Long time, String username, String mac, String msg) {
        this.id = id;
        this.time = time;
        this.username = username;
        this.mac = mac;
        this.msg = msg;
    }

    public Long getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public String getMsg() {
        return msg;
    }

    public Long getTime() {
        return time;
    }

    public String getUsername() {
        return username;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // Unboxing time throws when it is null, as after the no-arg constructor. The text comes
        // from utils.formatDate with the given pattern.
        Date date=new Date();
        date.setTime(this.time);
        // Null mac, username or msg print as "null".
        return "mac:"+this.mac+" time:"+utils.formatDate(date,"yyyy-MM-dd HH:mm:ss")+" username:"+this.username+" msg:"+this.msg;
    }
    public DeviceTestData() {
    }
}
