/*
 * Groups history events into a list alongside a separate count field.
 */
package com.telrivia.bean;

import java.util.List;

/**
 * 事件信息的集合
 */

public class probleEventListBean {
    private List<probleEventBean> events;
    /**
     * Set on its own and not derived from the list, so it need not match events.size().
     */
    private int num;
    public List<probleEventBean> getEvents() {
        return this.events;
    }
    public void setEvents(List<probleEventBean> events) {
        this.events = events;
    }
    public int getNum() {
        return this.num;
    }
    public void setNum(int num) {
        this.num = num;
    }
}
