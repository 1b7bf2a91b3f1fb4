/*
 * Keeps the per-device settings for one MAC address and mirrors every change into the shared
 * UserSession. The constructor and each setter end by calling updateBean with the MAC and this
 * object, so the session holds the latest state after each write. Getters for fields that may be
 * null fill in a default and store it, but they do not call updateBean. Setters pass the MAC given
 * at construction as the key, since no setter changes it.
 */
package com.telrivia.bean;

import core.session.UserSession;

import java.text.SimpleDateFormat;
import java.util.Date;

public class probleSettingBean
{
    /**
     * Key passed to UserSession on every update; it is set only in the constructor and has no
     * setter.
     */
    private String MAC;
    private int ACCState;
    private  boolean AnitLostState;
    private int BRAND ;
    private  float fullcap;
    private  float humi1 ;
    private  float humi2 ;
    private  int   MODE;
    private  float RemindValue;
    private int    RSSISTATE;
    private  String  babyName;
    private String  babyNickName;
    //Age存的是生日
    private Date Age;
    private String Sex="";
    //用了几个级别的防丢器
    private int anitMeter=2;

    // df缺省值为1.0
    private String version;

    private boolean isPeeAlert=true;    //小便提醒
    //如果为空,默认为true
    private Boolean isStoolAlert=true;
    private boolean isDiaperReplacementSuggestionAlert=true; //换尿裤提醒
    private boolean isDiaperChangeAlert=false;       //尿布变化警告
    //如果为空,默认为true
    private Boolean isAnitLostAlert=true;
    private boolean isSystemMessageAlert=false;
    private boolean isOdorAlert=false;
    //是否自动连接蓝牙
    private Boolean isAutoBluetooth=true;
    //是否自动上传G1的数据
    private  Boolean isAutoCloud=true;

    /**
     * Stores the ten given readings and states, resets the baby and alert settings to their
     * defaults, and registers the object with UserSession as its last step, so the session
     * receives a fully initialised object; Age and version stay null until they are set.
     */
    public probleSettingBean(String mac, int ACCState, boolean anitLostState, int brand, float fullcap, float humi1, float humi2, int MODE, float remindValue, int RSSISTATE)
    {
        this.MAC=mac;
        this.ACCState=ACCState;
        this.AnitLostState=anitLostState;
        this.BRAND=brand;
        this.fullcap=fullcap;
        this.humi1=humi1;
        this.humi2=humi2;
        this.MODE=MODE;
        this.RemindValue=remindValue;
        this.RSSISTATE=RSSISTATE;
        this.babyName="";
        this.babyNickName="BB";
        this.Sex="";
        //默认是2
        anitMeter=2;
        isPeeAlert=true;    //小便提醒
        isStoolAlert=true;
        isDiaperReplacementSuggestionAlert=true; //换尿裤提醒
        isDiaperChangeAlert=false;       //尿布变化警告
        isAnitLostAlert=true;
        isSystemMessageAlert=false;
        isAutoBluetooth=true;
        //是否自动上传G1的数据
       isAutoCloud=true;
       // 更新全局变量
        UserSession.getInstance().updateBean(mac,this);
    }

    public int getACCState() {
        return ACCState;
    }

    public Date getAge() {
        return Age;
    }

    /**
     * Treats 0 as unset and replaces it with 2, writing the 2 back into the field; after
     * setAnitMeter(0) this getter therefore reads back 2.
     */
    public int getAnitMeter() {
        if(anitMeter==0)
            anitMeter=2;
        return anitMeter;
    }

    public int getBRAND() {
        return BRAND;
    }

    /**
     * Returns an empty string instead of null and keeps it; getOriginalBabyName reads the field
     * without this substitution.
     */
    public String getBabyName() {
        if(babyName==null)
            babyName="";
        return babyName;
    }

    /**
     * Same pattern as getBabyName, but the fallback is "BB", matching the constructor's value.
     */
    public String getBabyNickName() {
        if(babyNickName==null)
            babyNickName="BB";
        return babyNickName;
    }

    /**
     * Formats Age as a four-digit year, two-digit month and two-digit day joined by hyphens, or
     * returns null when no birth date is set; a new formatter is created on each call.
     */
    public String getBirthday() {
        if(Age==null)
            return  null;
        else{
            return new SimpleDateFormat("yyyy-MM-dd").format( Age);
        }

    }

    public float getFullcap() {
        return fullcap;
    }

    public float getHumi1() {
        return humi1;
    }

    public float getHumi2() {
        return humi2;
    }

    public String getMAC() {
        return MAC;
    }
    public int  getMODE() {
        return MODE;
    }

    /**
     * Returns the raw field, which can be null after setBabyName(null), unlike getBabyName.
     */
    public String getOriginalBabyName() {
        return babyName;
    }
    /**
     * Maps the stored sex string to a number: null gives null, exactly "m" gives 1, and anything
     * else gives 0, including the empty string the constructor sets and an uppercase "M".
     */
    public Integer getOriginalSex() {
        if(Sex==null)
            return null;
        else{
            if(Sex.equals("m"))
            {
                return 1;
            }
            else{
                return 0;
            }
        }
    }

    public int getRSSISTATE() {
        return RSSISTATE;
    }
    public float getRemindValue() {
        return RemindValue;
    }

    /**
     * Replaces null with the empty string and keeps it, so callers never receive null here.
     */
    public String getSex() {
        if(Sex==null)
            Sex="";
        return Sex;
    }

    /**
     * A null version reads as "1.0", and that value is written back into the field.
     */
    public String getVersion() {
        if(version==null)
            version="1.0";
        return version;
    }

    /**
     * Returns the boxed Boolean after replacing null with true, so callers get a non-null value
     * even though the return type allows null.
     */
    public Boolean isAnitLostAlert() {
        if(isAnitLostAlert==null)
            isAnitLostAlert=true;
        return isAnitLostAlert;
    }

    public boolean isAnitLostState() {
        return AnitLostState;
    }
    /**
     * The null check must come before the return, because unboxing a null Boolean into the boolean
     * result would throw NullPointerException; isAutoCloud and isStoolAlert follow the same
     * pattern.
     */
    public boolean isAutoBluetooth() {
        if(isAutoBluetooth==null)
            isAutoBluetooth=true;
        return isAutoBluetooth;
    }

    public boolean isAutoCloud() {
        if(isAutoCloud==null)
            isAutoCloud=true;
        return isAutoCloud;
    }

    public boolean isDiaperChangeAlert() {
        return isDiaperChangeAlert;
    }

    public boolean isDiaperReplacementSuggestionAlert() {
        return isDiaperReplacementSuggestionAlert;
    }

    public boolean isOdorAlert() {
        return isOdorAlert;
    }

    public boolean isPeeAlert() {

        return isPeeAlert;
    }

    public boolean isStoolAlert() {
        if(isStoolAlert==null)
            isStoolAlert=true;
        return isStoolAlert;
    }

    public boolean isSystemMessageAlert() {
        return isSystemMessageAlert;
    }

    /**
     * Each setter stores its value and then passes this object to UserSession under the MAC key,
     * so every setter call pushes one update to the session.
     */
    public void setACCState(int ACCState) {
        this.ACCState = ACCState;
        // 更新全局变量
        UserSession.getInstance().updateBean(MAC,this);
    }

    public void setAge(Date age) {
        this.Age = age;

        // 更新全局变量
        UserSession.getInstance().updateBean(MAC,this);
    }

    /**
     * Accepts null, which isAnitLostAlert later turns into true; at the moment of this updateBean
     * call the object still holds null.
     */
    public void setAnitLostAlert(Boolean anitLostAlert) {
        isAnitLostAlert = anitLostAlert;
        // 更新全局变量
        UserSession.getInstance().updateBean(MAC,this);
    }

    public void setAnitLostState(boolean anitLostState) {
        this.AnitLostState = anitLostState;
        // 更新全局变量
        UserSession.getInstance().updateBean(MAC,this);

    }

    public void setAnitMeter(int anitMeter) {
        this.anitMeter = anitMeter;
        // 更新全局变量
        UserSession.getInstance().updateBean(MAC,this);
    }

    /**
     * Takes a primitive boolean, which is boxed into the Boolean field.
     */
    public void setAutoBluetooth(boolean autoBluetooth) {
        isAutoBluetooth = autoBluetooth;
        // 更新全局变量
        UserSession.getInstance().updateBean(MAC,this);
    }

    public void setAutoCloud(boolean autoCloud) {
        isAutoCloud = autoCloud;
        // 更新全局变量
        UserSession.getInstance().updateBean(MAC,this);
    }

    public void setBRAND(int BRAND) {
        this.BRAND = BRAND;
        // 更新全局变量
        UserSession.getInstance().updateBean(MAC,this);
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
        // 更新全局变量
        UserSession.getInstance().updateBean(MAC,this);
    }

    public void setBabyNickName(String babyNickName) {
        this.babyNickName = babyNickName;
        // 更新全局变量
        UserSession.getInstance().updateBean(MAC,this);
    }

    public void setDiaperChangeAlert(boolean diaperChangeAlert) {
        isDiaperChangeAlert = diaperChangeAlert;
        // 更新全局变量
        UserSession.getInstance().updateBean(MAC,this);
    }

    public void setDiaperReplacementSuggestionAlert(boolean diaperReplacementSuggestionAlert) {
        isDiaperReplacementSuggestionAlert = diaperReplacementSuggestionAlert;
        // 更新全局变量
        UserSession.getInstance().updateBean(MAC,this);
    }

    public void setFullcap(float fullcap) {
        this.fullcap = fullcap;
        // 更新全局变量
        UserSession.getInstance().updateBean(MAC,this);
    }

    public void setHumi1(float humi1) {
        this.humi1 = humi1;
        // 更新全局变量
        UserSession.getInstance().updateBean(MAC,this);
    }

    public void setHumi2(float humi2) {
        this.humi2 = humi2;
        // 更新全局变量
        UserSession.getInstance().updateBean(MAC,this);
    }

    public void setMODE(int MODE) {
        this.MODE = MODE;
        // 更新全局变量
        UserSession.getInstance().updateBean(MAC,this);
    }

    public void setOdorAlert(boolean odorAlert) {
        isOdorAlert = odorAlert;
        // 更新全局变量
        UserSession.getInstance().updateBean(MAC,this);
    }

    public void setPeeAlert(boolean peeAlert) {
        isPeeAlert = peeAlert;
        // 更新全局变量
        UserSession.getInstance().updateBean(MAC,this);
    }

    public void setRSSISTATE(int RSSISTATE) {
        this.RSSISTATE = RSSISTATE;
        // 更新全局变量
        UserSession.getInstance().updateBean(MAC,this);
    }

    public void setRemindValue(float remindValue) {
        RemindValue = remindValue;
        // 更新全局变量
        UserSession.getInstance().updateBean(MAC,this);
    }

    public void setSex(String sex) {
        this.Sex = sex;
        // 更新全局变量
        UserSession.getInstance().updateBean(MAC,this);
    }

    public void setStoolAlert(boolean stoolAlert) {
        isStoolAlert = stoolAlert;
        // 更新全局变量
        UserSession.getInstance().updateBean(MAC,this);
    }

    public void setSystemMessageAlert(boolean systemMessageAlert) {
        isSystemMessageAlert = systemMessageAlert;
        // 更新全局变量
        UserSession.getInstance().updateBean(MAC,this);
    }

    /**
     * Accepts null, which getVersion then reports as "1.0".
     */
    public void setVersion(String version) {
        this.version = version;
        // 更新全局变量
        UserSession.getInstance().updateBean(MAC,this);
    }

}
