/*
 * Holds a status response made of a Result string, two message strings, a G1mac and G1State pair,
 * and a list of BabyDevice entries, each with its own set of string fields. Values are stored and
 * returned unchanged, with no checks or conversion, and every field, the list included, stays null
 * until its setter is called. BabyDevice is a non-static inner class, so code that builds one
 * directly needs an enclosing BabyDeviceStatusBean, as in status.new BabyDevice().
 */
package com.telrivia.bean.httpResponseBean;

import java.util.List;

/**
 * Implements the empty BaseResponseBean interface, which adds no methods and only lets this type
 * be handled as that interface.
 */
public class BabyDeviceStatusBean implements BaseResponseBean{

    private String Result;
    private String English_message;
    private String Message;
    private String G1mac;
    private String G1State;
    /**
     * Null, not an empty list, when never set, so callers iterating it must check for null first.
     */
    private List<BabyDevice> babydevices;

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list show
     * up in this bean.
     */
    public List<BabyDevice> getBabydevices() {
        return babydevices;
    }

    public String getEnglish_message() {
        return English_message;
    }

    public String getG1State() {
        return G1State;
    }

    public String getG1mac() {
        return G1mac;
    }

    public String getMessage() {
        return Message;
    }

    public String getResult() {
        return Result;
    }

    public void setBabydevices(List<BabyDevice> babydevices) {
        this.babydevices = babydevices;
    }

    public void setEnglish_message(String english_message) {
        English_message = english_message;
    }

    public void setG1State(String g1State) {
        G1State = g1State;
    }

    public void setG1mac(String g1mac) {
        G1mac = g1mac;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setResult(String result) {
        Result = result;
    }


    /**
     * Every value here, dmac_online and xmac_online included, is kept as a String, so a caller
     * that needs a flag or a number must parse it.
     */
    public class BabyDevice{

        /**
         * baby_no is a String here, while G1DisplaySettingBean.BabiesBean holds its baby_no as an
         * int.
         */
        private String baby_no;
        private String baby_nick;
        private String dmac;
        private String dmac_online;
        private String baby_pic_url;
        private String feeding;
        private String xmac;
        private String xmac_online;
        private String baby_id;

        public String getBaby_id() {
            return baby_id;
        }

        public String getBaby_nick() {
            return baby_nick;
        }

        public String getBaby_no() {
            return baby_no;
        }

        public String getBaby_pic_url() {
            return baby_pic_url;
        }

        public String getDmac() {
            return dmac;
        }

        public String getDmac_online() {
            return dmac_online;
        }

        public String getFeeding() {
            return feeding;
        }

        public String getXmac() {
            return xmac;
        }

        public String getXmac_online() {
            return xmac_online;
        }

        public void setBaby_id(String baby_id) {
            this.baby_id = baby_id;
        }

        public void setBaby_nick(String baby_nick) {
            this.baby_nick = baby_nick;
        }

        public void setBaby_no(String baby_no) {
            this.baby_no = baby_no;
        }

        public void setBaby_pic_url(String baby_pic_url) {
            this.baby_pic_url = baby_pic_url;
        }

        public void setDmac(String dmac) {
            this.dmac = dmac;
        }

        public void setDmac_online(String dmac_online) {
            this.dmac_online = dmac_online;
        }

        public void setFeeding(String feeding) {
            this.feeding = feeding;
        }

        public void setXmac(String xmac) {
            this.xmac = xmac;
        }

        public void setXmac_online(String xmac_online) {
            this.xmac_online = xmac_online;
        }
    }

}
