/*
 * Wraps one device record of either of two kinds behind an int tag: type 0 holds an
 * IPhoneAndDeviceBean and type 1 holds an IcameraDeviceBean. The typed getters cast bean by the
 * tag and return null when it does not match. getMac picks the identifying string for either kind.
 */
package com.telrivia.bean;

import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.Interface.IcameraDeviceBean;

public class AllDevicesBean {
    /**
     * setType and setBean change tag and payload separately, so a caller must keep them consistent
     * or the casts in getCamera and getPhoneAndDevice throw ClassCastException.
     */
    int type;//0为手机和设备，1为摄像头
    Object bean;

    public AllDevicesBean(int type, Object bean) {
        this.type = type;
        this.bean = bean;
    }

    public Object getBean() {
        return bean;
    }

    public IcameraDeviceBean getCamera(){
        if(this.type==1){
            return (IcameraDeviceBean)bean;
        }
        return null;
    }

    /**
     * For type 0 the value is the wrapped bean's name, for type 1 the camera's mac; any other
     * type, or an exception such as a failed cast, leaves the empty string.
     */
    public String getMac(){
        String mac="";
        try {
            switch (type){
                case 0:
                    mac=((IPhoneAndDeviceBean)bean).getName();
                    break;
                case 1:
                    mac=((IcameraDeviceBean)bean).getMac();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }

    public IPhoneAndDeviceBean getPhoneAndDevice(){
        if(type==0){
            return (IPhoneAndDeviceBean)bean;
        }else{
            return null;
        }
    }
    public int getType() {
        return type;
    }
    public void setBean(Object bean) {
        this.bean = bean;
    }
    public void setType(int type) {
        this.type = type;
    }
}
