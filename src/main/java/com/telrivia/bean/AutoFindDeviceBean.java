/*
 * Describes a device found automatically: its type (a TYPE_ constant), mac, a flag (a FLAG_
 * constant), hardware version and a connecter value. Equality and hashing use only type and mac.
 * The same device seen twice with a different flag or version therefore counts as equal, and a
 * HashSet keeps only the first copy.
 */
package com.telrivia.bean;

import java.io.Serializable;

/**
 * 自动发现并连接设备的bean
 */
public class AutoFindDeviceBean implements Serializable {
    public static final int TYPE_PEE_SENSOR=0;
    public static final int TYPE_BLE_GATEWAY=1;
    public static final int TYPE_TEMP_SENSOR=2;

    public static final int FLAG_NORMAL=0;
    public static final int FLAG_LIGHT=1;

    private int type;
    private String mac;//mac地址
    private int flag;//标志位，普通模式还是声光功能
    private int hardwareVer;//硬件版本号
    private int connecter;

    public AutoFindDeviceBean(int type, String mac, int flag, int hardwareVer, int connecter) {
        this.type = type;
        this.mac = mac;
        this.flag = flag;
        this.hardwareVer = hardwareVer;
        this.connecter = connecter;
    }
    @Override
    public boolean equals(Object obj) {
        // The other bean's mac must be non-null, since equals is called on it.
        if(obj!=null&&obj instanceof AutoFindDeviceBean){
            if(((AutoFindDeviceBean) obj).getType()==this.type){
                if(((AutoFindDeviceBean) obj).getMac().equals(this.mac)){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal beans hash alike. Example: type 1 and mac
        // "AB" give 31*1 + 2081 = 2112.
        return 31 * type + (mac == null ? 0 : mac.hashCode());
    }

    public int getConnecter() {
        return connecter;
    }

    public int getFlag() {
        return flag;
    }

    public int getHardwareVer() {
        return hardwareVer;
    }

    public String getMac() {
        return mac;
    }
    public void setFlag(int flag) {
        this.flag = flag;
    }
    public int getType() {
        return type;
    }
}
