/*
 * Concrete IPhoneAndDeviceBean that keeps sixteen values of a phone or device entry in public
 * fields. Each getter and setter is overridden to read and write them. The full constructor takes
 * all sixteen in declaration order, while the no-arg constructor leaves every one null. toString
 * lists the fields but omits hardwareVer and isNewAdd.
 */
package com.telrivia.bean;

import com.telrivia.bean.Interface.IPhoneAndDeviceBean;

public class FavouritePhoneAndDeviceBean extends IPhoneAndDeviceBean {
    /**
     * Ten String parameters come first, then five Integers; swapping two arguments of the same
     * type compiles without error and stores them in the wrong fields.
     */
    public FavouritePhoneAndDeviceBean(Long id, String owner, String name, String nickName, String onLine, String kind, String ifstar, String isPub, String sipip, String addType, String notationName, Integer isStool, Integer isCharge, Integer lastConnType, Integer hardwareVer, Integer isNewAdd) {
        this.id = id;
        this.owner = owner;
        this.name = name;
        this.nickName = nickName;
        this.onLine = onLine;
        this.kind = kind;
        this.ifstar = ifstar;
        this.isPub = isPub;
        this.sipip = sipip;
        this.addType = addType;
        this.notationName = notationName;
        this.isStool = isStool;
        this.isCharge = isCharge;
        this.lastConnType = lastConnType;
        this.hardwareVer = hardwareVer;
        this.isNewAdd = isNewAdd;
    }

    /**
     * Fields are public, so code can write them directly as well as through the setters; both
     * paths change the same storage.
     */
    public Long id;
    public String owner;
    /**
     * This is the value AllDevicesBean.getMac returns when this bean is wrapped with type 0.
     */
    public String name;
    public String nickName;
    /**
     * onLine, ifstar, isPub and addType are strings, not booleans or ints; their allowed values
     * are not fixed here, so callers compare text.
     */
    public String onLine;
    public String kind;
    public String ifstar;
    public String isPub;
    public String sipip;
    public String addType;
    public String notationName;
    /**
     * Codes and flags are boxed Integers and may be null; unboxing one, as in getIsStool() == 1,
     * throws NullPointerException when it is unset.
     */
    public Integer isStool;
    public Integer isCharge;
    public Integer lastConnType;
    public Integer hardwareVer;
    public Integer isNewAdd;

    /**
     * Each override returns or sets this class's own field, so the getters give back exactly what
     * the constructor or setters stored.
     */
    @Override
    public String getAddType() {
        return addType;
    }

    @Override
    public Integer getHardwareVer() {
        return hardwareVer;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getIfstar() {
        return ifstar;
    }

    @Override
    public Integer getIsCharge() {
        return isCharge;
    }

    @Override
    public Integer getIsNewAdd() {
        return isNewAdd;
    }

    @Override
    public String getIsPub() {
        return isPub;
    }

    @Override
    public Integer getIsStool() {
        return isStool;
    }

    @Override
    public String getKind() {
        return kind;
    }

    @Override
    public Integer getLastConnType() {
        return lastConnType;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getNickName() {
        return nickName;
    }

    @Override
    public String getNotationName() {
        return notationName;
    }

    @Override
    public String getOnLine() {
        return onLine;
    }

    @Override
    public String getOwner() {
        return owner;
    }

    @Override
    public String getSipip() {
        return sipip;
    }

    @Override
    public void setAddType(String addType) {
        this.addType = addType;
    }

    @Override
    public void setHardwareVer(Integer hardwareVer) {
        this.hardwareVer = hardwareVer;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public void setIfstar(String ifstar) {
        this.ifstar = ifstar;
    }

    @Override
    public void setIsCharge(Integer isCharge) {
        this.isCharge = isCharge;
    }

    @Override
    public void setIsNewAdd(Integer isNewAdd) {
        this.isNewAdd = isNewAdd;
    }

    @Override
    public void setIsPub(String isPub) {
        this.isPub = isPub;
    }

    @Override
    public void setIsStool(Integer isStool) {
        this.isStool = isStool;
    }

    @Override
    public void setKind(String kind) {
        this.kind = kind;
    }

    @Override
    public void setLastConnType(Integer lastConnType) {
        this.lastConnType = lastConnType;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public void setNotationName(String notationName) {
        this.notationName = notationName;
    }

    @Override
    public void setOnLine(String onLine) {
        this.onLine = onLine;
    }

    @Override
    public void setOwner(String owner) {
        this.owner = owner;
    }

    @Override
    public void setSipip(String sipip) {
        this.sipip = sipip;
    }

    /**
     * Every field stays null, and toString then prints "null" for each.
     */
    public FavouritePhoneAndDeviceBean() {
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so an empty string shows as '' and a missing
        // one as null.
        return "FavouritePhoneAndDeviceBean{" +
                "id=" + id +
                ", owner='" + owner + '\'' +
                ", name='" + name + '\'' +
                ", nickName='" + nickName + '\'' +
                ", onLine='" + onLine + '\'' +
                ", kind='" + kind + '\'' +
                ", ifstar='" + ifstar + '\'' +
                ", isPub='" + isPub + '\'' +
                ", sipip='" + sipip + '\'' +
                ", addType='" + addType + '\'' +
                ", notationName='" + notationName + '\'' +
                ", isStool=" + isStool +
                ", isCharge=" + isCharge +
                ", lastConnType=" + lastConnType +
                '}';
    }
}
