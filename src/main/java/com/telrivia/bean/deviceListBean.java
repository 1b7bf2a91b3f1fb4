/*
 * Holds the server's JSON reply for the device list. It carries the group count, the device count
 * and a list of PhoneAndDevicesBeanForHttp entries, as in the sample response above.
 */
package com.telrivia.bean;

import java.util.List;

/**
 * 设备列表 所用 实体类json解析 用bean
 */

public class deviceListBean {


    /**
     * groups : null
     * groupsNum : 1
     * message : null
     * phoneAndDeviceNum : 1
     * phoneAndDevices : [{"brand":"1","canBeSend":1,"code":"","color":"","isMonitor":0,"name":"Default","sequence":0,"serial":"A1701288888","sex":"","taskNum":null,"type":0}]
     * result : success
     */

    private int code=-1;

    /**
     * Returns -1 when the response never set a code, so callers can tell that apart from a real
     * code.
     */
    public int getCode() {
        return code;
    }

    /**
     * Declared as Object, since the sample shows null here; callers must check the runtime type
     * before use.
     */
    private Object groups;
    private int groupsNum;
    private Object message;
    private int phoneAndDeviceNum;
    /**
     * Stays null until setPhoneAndDevices is called, so callers must check for it before reading.
     */
    private List<PhoneAndDevicesBeanForHttp> phoneAndDevices;
    private String result;

    public Object getGroups() {
        return groups;
    }

    public int getGroupsNum() {
        return groupsNum;
    }

    public Object getMessage() {
        return message;
    }

    public int getPhoneAndDeviceNum() {
        return phoneAndDeviceNum;
    }

    public List<PhoneAndDevicesBeanForHttp> getPhoneAndDevices() {
        return phoneAndDevices;
    }

    public String getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setGroups(Object groups) {
        this.groups = groups;
    }

    public void setGroupsNum(int groupsNum) {
        this.groupsNum = groupsNum;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setPhoneAndDeviceNum(int phoneAndDeviceNum) {
        this.phoneAndDeviceNum = phoneAndDeviceNum;
    }

    public void setPhoneAndDevices(List<PhoneAndDevicesBeanForHttp> phoneAndDevices) {
        this.phoneAndDevices = phoneAndDevices;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
