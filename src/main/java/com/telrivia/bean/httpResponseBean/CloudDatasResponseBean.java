/*
 * Holds a response made of an int code, a msg string and a list of Bean records, each a flat set
 * of string fields such as mac, humidity, batteryLeft and happendtime. Every value in Bean is kept
 * as text, numeric-looking or not, so any arithmetic or comparison needs parsing by the caller,
 * and an unset field is null. The getters hand out the stored references directly, so the list
 * returned by getData is the bean's own list.
 */
package com.telrivia.bean.httpResponseBean;

import java.util.List;

public class CloudDatasResponseBean implements BaseResponseBean{

    /**
     * Reads 0 when unset, so a 0 here can't be told apart from a missing code.
     */
    int code;
    String msg;
    List<Bean> data;


    public int getCode() {
        return code;
    }

    public List<Bean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<Bean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Non-static inner class, so an instance built in code needs an enclosing bean, as in
     * response.new Bean().
     */
    public class Bean{

        String account;
        String mac;
        String brand;
        String tempreature;
        String humidity;
        String used;
        String firmWareVersion;
        /**
         * A plain String; no date format is checked or parsed here.
         */
        String happendtime;
        String oradlavel;
        /**
         * Held as text, so a value such as "85" must be converted before it is compared with a
         * number.
         */
        String batteryLeft;
        String kind;
        String connUser;

        public String getAccount() {
            return account;
        }

        public String getBatteryLeft() {
            return batteryLeft;
        }

        public String getBrand() {
            return brand;
        }

        public String getConnUser() {
            return connUser;
        }

        public String getFirmWareVersion() {
            return firmWareVersion;
        }

        public String getHappendtime() {
            return happendtime;
        }

        public String getHumidity() {
            return humidity;
        }

        public String getKind() {
            return kind;
        }

        public String getMac() {
            return mac;
        }

        public String getOradlavel() {
            return oradlavel;
        }

        public String getTempreature() {
            return tempreature;
        }

        public String getUsed() {
            return used;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setBatteryLeft(String batteryLeft) {
            this.batteryLeft = batteryLeft;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setConnUser(String connUser) {
            this.connUser = connUser;
        }

        public void setFirmWareVersion(String firmWareVersion) {
            this.firmWareVersion = firmWareVersion;
        }

        public void setHappendtime(String happendtime) {
            this.happendtime = happendtime;
        }

        public void setHumidity(String humidity) {
            this.humidity = humidity;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setOradlavel(String oradlavel) {
            this.oradlavel = oradlavel;
        }

        public void setTempreature(String tempreature) {
            this.tempreature = tempreature;
        }

        public void setUsed(String used) {
            this.used = used;
        }
    }
}
