/*
 * Holds the latest readings one device reports over Bluetooth and runs a small detector on the
 * odour sensor values. Callers arm the detector with setStool(2), which also clears the sample
 * window. They then feed readings through setRs, which returns true once per arming when the
 * pattern is met and moves stool to 1. The float readings start below zero, and canShowTHP uses
 * that to hold off display until temperature, humidity and power have all been set.
 */
package com.telrivia.bean;

import java.io.Serializable;

/**
 * 该bean是表示的是设备的ble设备信息
 */

public class ProbleBleInforBean implements Serializable {
    /**
     * The negative starting values mark a reading not yet received; canShowTHP treats any value
     * below zero as missing.
     */
    private float temp =-0.1f;//设备温度, 单位℃
    private float hum=-0.1f;//设备湿度, 单位%
    private float nowUsage=-0.1f;//当前体积, 单位%, 100%代表满了
    private float power=-1f;//电量, 单位%
    private int stool=0;//便便状态
    private String stoolTime="1970-1-1 0:0:0";//最近排便时间
    private boolean odorBreakdown=false;//是否检测到散发臭味，true是，false否
    private String batteryState="";//电池充放电相关信息
    private int dataFrom=0;//用于标记，当前的值来自哪里
    
    private int rs=0;//尿臭强度读取值
    private int r0=0;//尿臭基值
    private int smell=0;//尿臭检测结果
    
    /**
     * A sliding window of the last eight odour readings, oldest at index 0. setRs shifts it left
     * by one per call, and setStool(2) refills it with -1.
     */
    private int ISAQM_ADCBuf[]={-1,-1,-1,-1,-1,-1,-1,-1};//最近的空气检测数据，-1表示没有数据

    private int hardwareVer=-1;//硬件版本
    private String hardwareType="";//来源，表示是哪种机
    private int firewareVer=-1;//当前主控固件版本
    /**
     * Starts at -2 rather than -1 so that "not queried" can be told apart from other negative
     * values.
     */
    private int newestFwVer=-2;//最新主控固件版本 -2表示还没查询
    private int expireFwVer=-2;//已过期的主控固件为此版本 -2表示还没查询
    private int diaperMode=-1;//用于表示尿布模式，默认情况下 是-1
    private int beConnectedByOther = 0;//判断蓝牙连接是否被其他人占用
    private long hasReceivePeeTime=-1;//接收到尿的时间

    /**
     * Returns true only when temperature, humidity and power are all zero or above. A single field
     * still at its starting value, for example power at -1, is enough to return false.
     */
    public boolean canShowTHP(){
        if(temp<0)
            return false;
        if(hum<0)
            return false;
        if(power<0)
            return false;
        return true;
    }

    public String getBatteryState() {
        return batteryState;
    }

    public int getBeConnectedByOther() {
        return beConnectedByOther;
    }

    public int getDataFrom() {
        return dataFrom;
    }

    public int getDiaperMode() {
        return diaperMode;
    }

    public int getExpireFwVer() {
        return expireFwVer;
    }

    public int getFirewareVer() {
        return firewareVer;
    }

    public String getHardwareType() {
        return hardwareType;
    }

    public int getHardwareVer() {
        return hardwareVer;
    }

    public long getHasReceivePeeTime() {
        return hasReceivePeeTime;
    }

    public float getHum() {
        return hum;
    }

    public int getNewestFwVer() {
        return newestFwVer;
    }

    public float getNowUsage() {
        return nowUsage;
    }

    public float getPower() {
        return power;
    }

    public int getR0() {
        return r0;
    }

    public int getRs() {
        return rs;
    }

    public int getSmell() {
        return smell;
    }

    public int getStool() {
        return stool;
    }

    public String getStoolTime() {
        return stoolTime;
    }

    public float getTemp() {
        return temp;
    }

    public boolean isOdorBreakdown() {
        return odorBreakdown;
    }

    public void setBatteryState(String batteryState) {
        this.batteryState = batteryState;
    }

    public void setBeConnectedByOther(int beConnectedByOther) {
        this.beConnectedByOther = beConnectedByOther;
    }

    public void setDataFrom(int dataFrom) {
        this.dataFrom = dataFrom;
    }

    public void setDiaperMode(int diaperMode) {
        this.diaperMode = diaperMode;
    }

    public void setExpireFwVer(int expireFwVer) {
        this.expireFwVer = expireFwVer;
    }

    public void setFirewareInfo(int hardwareVer, String hardwareType,  int firewareVer) {
        this.hardwareVer = hardwareVer;
        this.hardwareType = hardwareType;
        this.firewareVer = firewareVer;
    }

    public void setHasReceivePeeTime(long hasReceivePeeTime) {
        this.hasReceivePeeTime = hasReceivePeeTime;
    }

    public void setHum(float hum) {
        this.hum = hum;
    }

    public void setNewestFwVer(int newestFwVer) {
        this.newestFwVer = newestFwVer;
    }

    public void setNowUsage(float nowUsage) {
        this.nowUsage = nowUsage;
    }

    public void setOdorBreakdown(boolean odorBreakdown) {
        this.odorBreakdown = odorBreakdown;
    }

    public void setPower(float power) {
        this.power = power;
    }
    public void setR0(int r0) {
        this.r0 = r0;
    }

    /**
     * Stores rs and returns true only when this reading ends an armed stool state, that is when
     * stool goes from 2 to 1; otherwise it returns false. Because stool == 2 is required, a second
     * hit returns false until setStool(2) arms the detector again.
     */
    public boolean setRs(int rs) {
        this.rs = rs;

        // While odorBreakdown is set, the window is not updated, and any armed state is resolved
        // straight away.
        if (odorBreakdown) {
            if (stool == 2) {
                stool = 1;
                return true;
            }
            else
                return false;
        }

        // Shifts the window left and, in the same pass, counts the readings below 80% of r0 among
        // the seven older slots, skipping empty slots.
        int count_low=0;
        for(int i=0;i<ISAQM_ADCBuf.length-1;i++){
            ISAQM_ADCBuf[i]=ISAQM_ADCBuf[i+1];
            //记录小于r0的80%值的数有几个
            if(ISAQM_ADCBuf[i]<r0*4/5&&ISAQM_ADCBuf[i]!=-1){
                count_low++;
            }
        }

        // The newest reading always goes in the last slot, so the previous reading sits at
        // length-2.
        ISAQM_ADCBuf[ISAQM_ADCBuf.length-1] = rs;

        // Integer division applies here. With r0 = 100, the low mark is 80 and the floor is 500/6
        // = 83. For example, a window ending 85 then 90, with at most two lows, passes: 90 > 85
        // and 90 >= 83. Right after setStool(2), the previous slot is -1, so at least two readings
        // are needed before this can succeed.
        if ((count_low + (ISAQM_ADCBuf[ISAQM_ADCBuf.length-1]<r0*4/5?1:0))
                <= 2//低值不超过两个
                &&ISAQM_ADCBuf[ISAQM_ADCBuf.length-1]>ISAQM_ADCBuf[ISAQM_ADCBuf.length-2]//当前值大于上一个值
                &&ISAQM_ADCBuf[ISAQM_ADCBuf.length-1]>=r0*5/6//当前的值还是得大于某个值
                &&ISAQM_ADCBuf[ISAQM_ADCBuf.length-1]!=-1//排除数据缺损导致的误报
                &&ISAQM_ADCBuf[ISAQM_ADCBuf.length-2]!=-1&&stool==2) {
            stool=1;
            return true;
        }else{
            return false;
        }

    }

    /**
     * Returns false when the value is unchanged, so callers react only to real changes.
     */
    public boolean setSmell(int smell) {
        if(this.smell==smell)
            return false;
        this.smell = smell;
        return true;
    }

    /**
     * Setting 2 arms the detector in setRs. Clearing the window to -1 keeps readings from before
     * arming out of the count.
     */
    public void setStool(int stool) {
        this.stool = stool;
        if (stool == 2) {
            for (int i = 0; i < this.ISAQM_ADCBuf.length; i++) ISAQM_ADCBuf[i] = -1;
        }
    }

    public void setStoolTime(String stoolTime) {
        this.stoolTime = stoolTime;
    }

    public void setTemp(float temp) {
        this.temp = temp;
    }
}
