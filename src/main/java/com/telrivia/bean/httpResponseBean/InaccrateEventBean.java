/*
 * Turns a JSON text into an int total and a list of InaccuratePoopEvent records whose fields are
 * all strings. newInstance is the entry point and hands back a filled bean; a missing total reads
 * 0, a missing list stays null, and nothing checks that total equals the list size.
 */
package com.telrivia.bean.httpResponseBean;

import com.google.gson.Gson;

import java.util.List;

public class InaccrateEventBean implements BaseResponseBean{

    private int total;
    private List<InaccuratePoopEvent> inaccuratePoopEvents;


    /**
     * Parses the JSON string with Gson; returns null if parsing fails.
     */
    public static InaccrateEventBean newInstance(String jsonStr){
        InaccrateEventBean bean = null;
        // A new Gson with default settings is built on each call, so no naming policy applies and
        // JSON keys must match field names such as inaccuratePoopEvents exactly.
        Gson gson = new Gson();
        try {
            // If jsonStr is null, fromJson returns null without throwing, so a null input also
            // yields null.
            bean = gson.fromJson(jsonStr, InaccrateEventBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }

        return bean;
    }


    public List<InaccuratePoopEvent> getInaccuratePoopEvents() {
        return inaccuratePoopEvents;
    }

    public int getTotal() {
        return total;
    }

    public void setInaccuratePoopEvents(List<InaccuratePoopEvent> inaccuratePoopEvents) {
        this.inaccuratePoopEvents = inaccuratePoopEvents;
    }

    public void setTotal(int total) {
        this.total = total;
    }



    /**
     * Non-static inner class, so building one in code needs an enclosing bean, as in bean.new
     * InaccuratePoopEvent().
     */
    public class InaccuratePoopEvent {

        private String poopTime;
        private String eventAccuracy;
        private String account;
        private String eventType;
        private String mac;
        private String brand;

        public String getAccount() {
            return account;
        }

        public String getBrand() {
            return brand;
        }

        public String getEventAccuracy() {
            return eventAccuracy;
        }

        public String getEventType() {
            return eventType;
        }

        public String getMac() {
            return mac;
        }

        public String getPoopTime() {
            return poopTime;
        }


        public void setAccount(String account) {
            this.account = account;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setEventAccuracy(String eventAccuracy) {
            this.eventAccuracy = eventAccuracy;
        }

        public void setEventType(String eventType) {
            this.eventType = eventType;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setPoopTime(String poopTime) {
            this.poopTime = poopTime;
        }
    }


}
