/*
 * Holds one general data sample from a device. It records temperature, humidity, position, an
 * address, a time and a type, together with a Long id for storage. Two constructors are provided:
 * one sets all nine fields, the other leaves them at their default values.
 */
package com.telrivia.bean;

import java.util.Date;

/**
 * 这个用于表示设备的普通数据信息
 */
public class probleNormalDataBean {
    /**
     * Boxed Long, so it stays null until an id is assigned.
     */
    private Long id;
    private String mac;
    private float temp;
    private float hum;
    private double latitude;//纬度
    /**
     * The spelling "lontitude" runs through the field, its getter and its setter, so all of them
     * must be renamed together.
     */
    private double lontitude;//经度
    /**
     * A java.util.Date, which can be changed after it is set, so the stored time changes too if
     * the caller later modifies the same object.
     */
    private Date time;
    //地址信息
    private String address;
    /**
     * An int field, so it reads 0 when never set.
     */
    private int type;//数据类型
    public String getAddress() {
        return this.address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public float getHum() {
        return this.hum;
    }
    public void setHum(float hum) {
        this.hum = hum;
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public double getLatitude() {
        return this.latitude;
    }
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    public double getLontitude() {
        return this.lontitude;
    }
    public void setLontitude(double lontitude) {
        this.lontitude = lontitude;
    }
    public String getMac() {
        return this.mac;
    }
    public void setMac(String mac) {
        this.mac = mac;
    }
    public float getTemp() {
        return this.temp;
    }
    public void setTemp(float temp) {
        this.temp = temp;
    }
    public Date getTime() {
        return this.time;
    }
    public void setTime(Date time) {
        this.time = time;
    }
    public int getType() {
        return this.type;
    }
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Takes every field in declaration order; note that latitude comes before lontitude.
     */
    public probleNormalDataBean(Long id, String mac, float temp, float hum, double latitude, double lontitude, Date time, String address, int type) {
        this.id = id;
        this.mac = mac;
        this.temp = temp;
        this.hum = hum;
        this.latitude = latitude;
        this.lontitude = lontitude;
        this.time = time;
        this.address = address;
        this.type = type;
    }

    /**
     * Leaves the numbers at zero and the object fields null.
     */
    public probleNormalDataBean() {
    }
}
