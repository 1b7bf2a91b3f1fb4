/*
 * Record of an event for a device mac and a user, with message, time string, kind, a mode
 * (MODE_INT) and a state (STATE_INT). toString joins the main fields into one line, with msg
 * placed last after a newline. The nested constant classes give names to the integer codes stored
 * in mode and state.
 */
package com.telrivia.bean;

/**
 * 已确认事件的bean
 */
public class ConfirmEventBean {
    private Long id;
    private String mac;
    private String username;
    private String msg;
    private String eventTime;
    private String kind;
    /**
     * Boxed Integer, so mode is null after the no-arg constructor; comparing it with an int
     * constant such as MODE_INT.NORMAL using == unboxes it and throws NullPointerException in that
     * case.
     */
    private Integer mode;//0正常模式，1测试员模式
    /**
     * Also boxed; null here means neither STATE_INT value has been set.
     */
    private Integer state;//0待确认，1已确认


    public ConfirmEventBean(Long id, String mac, String username, String msg, String eventTime, String kind, Integer mode, Integer state) {
        this.id = id;
        this.mac = mac;
        this.username = username;
        this.msg = msg;
        this.eventTime = eventTime;
        this.kind = kind;
        this.mode = mode;
        this.state = state;
    }

    public String getEventTime() {
        return eventTime;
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

    public Integer getMode() {
        return mode;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getState() {
        return state;
    }

    public String getUsername() {
        return username;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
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

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // kind is left out of this text, and null fields print as "null". Example: id 5, mac "M"
        // and state 1 give "id:5,mac:M,..." with ",\nmsg:" at the end.
        return "id:"+id+",mac:"+mac+",username:"+username+",eventTime:"+eventTime+",mode:"+mode+",state:"+state+",\nmsg:"+msg;
    }

    public ConfirmEventBean() {
    }

    /**
     * 状态的常量值
     */
    public static class STATE_INT{
        public static final int PENDING_CONFIRM=0;//待确认
        public static final int HAD_CONFIRM=1;//已确认
    }

    /**
     * 模式的常量值
     */
    public static class MODE_INT{
        public static final int NORMAL=0;//正常模式
        public static final int TESTER_PROJECT=1;//测试员模式
    }
}
