/*
 * Holds the descriptive fields of a camera device as seven plain strings with matching getters and
 * setters, plus a toString that prints them all. The class is abstract but declares no abstract
 * method, so it can only be created through a subclass, which inherits all of this state.
 */
package com.telrivia.bean.Interface;

import java.io.Serializable;

public abstract class IcameraDeviceBean implements Serializable{
    //设备标识
    private  String mac;
    //设备昵称
    private String nickName;
    //品牌
    private String brand;
    //拥有者
    private String owner;
    //绑定时间
    private String timetoadd;
    //图像url
    private String pictureUrl;
    //是否在线
    private String ifOnline;

    public String getBrand() {
        return brand;
    }

    /**
     * Online state is kept as a string, not a boolean, so any text set here is returned unchanged.
     */
    public String getIfOnline() {
        return ifOnline;
    }

    public String getMac() {
        return mac;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOwner() {
        return owner;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getTimetoadd() {
        return timetoadd;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setIfOnline(String ifOnline) {
        this.ifOnline = ifOnline;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setTimetoadd(String timetoadd) {
        this.timetoadd = timetoadd;
    }

    /**
     * Builds one line that names every field with its value in single quotes; a null field prints
     * as 'null', because string concatenation turns a null reference into that text.
     */
    @Override
    public String toString() {
        return "IcameraDeviceBean{" +
                "mac='" + mac + '\'' +
                ", nickName='" + nickName + '\'' +
                ", brand='" + brand + '\'' +
                ", owner='" + owner + '\'' +
                ", timetoadd='" + timetoadd + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", ifOnline='" + ifOnline + '\'' +
                '}';
    }
}
