/*
 * Holds a response with a result string, messages in two languages, a device mac, an owner value
 * and a list of collector strings, exposed through plain getters and setters with no checks. No
 * constructor or initializer sets anything, so every field stays null until a setter fills it.
 */
package com.telrivia.bean;

import java.util.List;

public class AuthorListBean {

    private String result;
    private String message;
    private String mac;
    private String xuxuOwner;
    private String english_message;
    /**
     * Stored and returned as the same list reference, so a caller that changes the returned list
     * changes this bean's list.
     */
    private List<String> collectors;

    public List<String> getCollectors() {
        return collectors;
    }

    public String getEnglish_message() {
        return english_message;
    }

    public String getMac() {
        return mac;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public String getXuxuOwner() {
        return xuxuOwner;
    }

    public void setCollectors(List<String> collectors) {
        this.collectors = collectors;
    }

    public void setEnglish_message(String english_message) {
        this.english_message = english_message;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setXuxuOwner(String xuxuOwner) {
        this.xuxuOwner = xuxuOwner;
    }
}
