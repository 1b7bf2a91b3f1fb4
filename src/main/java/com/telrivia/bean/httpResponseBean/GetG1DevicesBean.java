/*
 * Holds a Result string and a list of G1Device entries, each with mac, nick, bind_time and owner
 * strings and an int onine. G1Device is also the type GetG1StatusBean uses for its single status
 * record, so a change to its fields affects both responses.
 */
package com.telrivia.bean.httpResponseBean;

import java.util.List;

public class GetG1DevicesBean implements BaseResponseBean{

    String Result;
    /**
     * Null, not empty, until setG1Devices is called.
     */
    List<G1Device> G1Devices;

    public List<G1Device> getG1Devices() {
        return G1Devices;
    }

    public String getResult() {
        return Result;
    }

    public void setG1Devices(List<G1Device> g1Devices) {
        G1Devices = g1Devices;
    }

    public void setResult(String result) {
        Result = result;
    }

    public class G1Device{

        String mac;
        String nick;
        String bind_time;
        String owner;
        /**
         * An int that reads 0 when unset; no allowed values are enforced.
         */
        int onine;

        public String getBind_time() {
            return bind_time;
        }

        public String getMac() {
            return mac;
        }

        public String getNick() {
            return nick;
        }

        public int getOnine() {
            return onine;
        }

        public String getOwner() {
            return owner;
        }

        public void setBind_time(String bind_time) {
            this.bind_time = bind_time;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setOnine(int onine) {
            this.onine = onine;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }
    }
}
