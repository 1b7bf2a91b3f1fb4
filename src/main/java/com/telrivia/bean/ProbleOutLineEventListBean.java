/*
 * Holds the offline message list that the server returns as JSON. The outer object carries the
 * result text, a count and the list, and each MessagesBean in the list holds one message with its
 * sender, receiver, device and time. No method fills in data itself; every field is set only
 * through its setter.
 */
package com.telrivia.bean;

import java.util.List;

/**
 * 离线信息的 实体类json解析 用bean
 */

public class ProbleOutLineEventListBean {

    /**
     * Declared as Object, so the message fields can take any value and callers must check the
     * runtime type before use.
     */
    private Object english_message;
    private Object message;
    /**
     * Kept apart from messages; nothing here ties the two together, so the count need not match
     * the list size.
     */
    private int messageNum;
    /**
     * Stays null until setMessages is called, so callers must handle a missing list.
     */
    private List<MessagesBean> messages;
    private String result;

    public Object getEnglish_message() {
        return english_message;
    }

    public Object getMessage() {
        return message;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public List<MessagesBean> getMessages() {
        return messages;
    }

    public String getResult() {
        return result;
    }

    public void setEnglish_message(Object english_message) {
        this.english_message = english_message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    public void setMessages(List<MessagesBean> messages) {
        this.messages = messages;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * One offline message. The event time is kept as plain text, not parsed into a date.
     */
    public static class MessagesBean {

        private String deviceName;
        private String happentime;
        private String kind;
        private String message;
        private String recvName;
        private String sender;

        public String getDeviceName() {
            return deviceName;
        }

        public String getHappentime() {
            return happentime;
        }

        public String getKind() {
            return kind;
        }

        public String getMessage() {
            return message;
        }

        public String getRecvName() {
            return recvName;
        }

        public String getSender() {
            return sender;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setHappentime(String happentime) {
            this.happentime = happentime;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setRecvName(String recvName) {
            this.recvName = recvName;
        }

        public void setSender(String sender) {
            this.sender = sender;
        }
    }
}
