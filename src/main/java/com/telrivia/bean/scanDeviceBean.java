/*
 * Records a device found by a scan: its MAC, hardware version and a click flag, with identity
 * based only on the MAC.
 */
package com.telrivia.bean;

public class scanDeviceBean {
    String mac;
    int hardwareVer;
    boolean clickFlag;

    public scanDeviceBean(String mac, int hardwareVer, boolean clickFlag) {
        this.mac = mac;
        this.hardwareVer = hardwareVer;
        this.clickFlag = clickFlag;
    }

    /**
     * Two beans are equal when their MACs are equal, and two null MACs count as equal; hardwareVer
     * and clickFlag are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null)
            return false;
        else {
            if(obj instanceof scanDeviceBean )
            {
                scanDeviceBean b=(scanDeviceBean)obj;
                if(mac==null)
                {
                    if(b.getMac()==null)
                        return true;
                    else
                        return false;
                }
                else
                return (mac.equals( b.getMac()));
            }
            else
                return false;
        }
    }
    /**
     * Hashes only the MAC, with 0 for null, to stay consistent with equals; changing mac while the
     * bean sits in a hash-based collection leaves it under the old hash.
     */
    @Override
    public int hashCode() {
        return mac == null ? 0 : mac.hashCode();
    }
    public int getHardwareVer() {
        return hardwareVer;
    }

    public String getMac() {
        return mac;
    }

    public boolean isClickFlag() {
        return clickFlag;
    }

    public void setClickFlag(boolean clickFlag) {
        this.clickFlag = clickFlag;
    }

    public void setHardwareVer(int hardwareVer) {
        this.hardwareVer = hardwareVer;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
