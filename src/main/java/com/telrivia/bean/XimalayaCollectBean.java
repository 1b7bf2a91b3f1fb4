/*
 * Stores one saved collection entry, linking a user name and a device address to a collection id
 * and a type. It has both a no-argument and a full constructor, and toString prints every field.
 */
package com.telrivia.bean;

public class XimalayaCollectBean {
    /**
     * Boxed Long, so the id can stay null before the record is stored.
     */
    private Long id;
    private String userName;
    private String mac;
    private String collectID;
    /**
     * An int field, so it reads 0 when never set.
     */
    private int type;
    public String getCollectID() {
        return this.collectID;
    }
    public void setCollectID(String collectID) {
        this.collectID = collectID;
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getMac() {
        return this.mac;
    }
    public void setMac(String mac) {
        this.mac = mac;
    }
    public int getType() {
        return this.type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public String getUserName() {
        return this.userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Lists every field, quoting the string fields, which helps when writing records to a log.
     */
    @Override
    public String toString() {
        return "XimalayaCollectBean{" +
                "id=" + id +
                ", userName='" + userName + '\'' +
                ", mac='" + mac + '\'' +
                ", collectID='" + collectID + '\'' +
                ", type=" + type +
                '}';
    }

    public XimalayaCollectBean() {
    }

    /**
     * Sets every field in the same order as the declarations.
     */
    public XimalayaCollectBean(Long id, String userName, String mac,
            String collectID, int type) {
        this.id = id;
        this.userName = userName;
        this.mac = mac;
        this.collectID = collectID;
        this.type = type;
    }
}
