/*
 * Declares an abstract, serializable contract for a phone or device record. Each property is an
 * abstract getter and setter pair, so subclasses choose the storage and this class holds no state.
 * Numeric properties use boxed Integer and Long, so implementations may return null where a value
 * is absent; the other properties are strings.
 */
package com.telrivia.bean.Interface;

import java.io.Serializable;

public abstract class IPhoneAndDeviceBean implements Serializable {
    /**
     * Nested holder of two int constants, 0 and 1, that name the two values of a boolean-like
     * integer flag.
     */
    public static class IS_NEW_ADD_INT{
        public static final int FALSE=0;
        public static final int TRUE=1;
    }
    public abstract String getName();
    public abstract void setName(String name);
    /**绑定者*/
    public abstract String getOwner();
    public abstract void setOwner(String owner);
    public abstract Long getId();
    public abstract void setId(Long id);
    /**备注名字*/
    public abstract String getNotationName();
    public abstract void setNotationName(String notationName);
    public abstract String getIsPub();
    public abstract void setIsPub(String isPub);

    public abstract Integer getLastConnType();
    public abstract void setLastConnType(Integer lastConnType);
    /**是否有充电功能*/
    public abstract Integer getIsCharge();
    public abstract void setIsCharge(Integer isCharge);
    public abstract Integer getIsStool();

    public abstract void setIsStool(Integer isStool);

    public abstract String getIfstar();

    public abstract void setIfstar(String ifstar);

    public abstract Integer getHardwareVer();

    public abstract void setHardwareVer(Integer hardwareVer);

    public abstract String getSipip();

    public abstract void setSipip(String sipip);

    public abstract String getKind();

    public abstract void setKind(String kind);


    public abstract String getOnLine();

    public abstract void setOnLine(String onLine);

    public abstract String getAddType();
    public abstract void setAddType(String addType);

    public abstract Integer getIsNewAdd();

    public abstract void setIsNewAdd(Integer isNewAdd);

    public abstract String getNickName();
    public abstract void setNickName(String nickname);



}
