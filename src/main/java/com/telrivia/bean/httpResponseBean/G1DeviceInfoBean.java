/*
 * Holds one device info response: a Result string, a Message and English_message pair, and the
 * device's mac, nick and sn strings. Each getter returns its field as set, and every field starts
 * as null, so a response without sn, for example, yields null from getSn.
 */
package com.telrivia.bean.httpResponseBean;

public class G1DeviceInfoBean implements BaseResponseBean{

    private String Result;
    private String English_message;
    private String Message;
    private String mac;
    private String nick;
    private String sn;

    public String getEnglish_message() {
        return English_message;
    }

    public String getMac() {
        return mac;
    }

    public String getMessage() {
        return Message;
    }

    public String getNick() {
        return nick;
    }

    public String getResult() {
        return Result;
    }

    public String getSn() {
        return sn;
    }

    public void setEnglish_message(String english_message) {
        English_message = english_message;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setResult(String result) {
        Result = result;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
