/*
 * Holds one gateway bound to a user: its id, owning account, mac, display name and the firmware
 * version not to be offered again. Its online flag is public and isn't set by the constructor.
 */
package com.telrivia.bean;

/**
 * 用户绑定的G1网关
 */
public class G1Bean {
    /**
     * Boxed, so it can be null before the record has an id.
     */
    private Long id;
    private String username;
    private String mac;
    private String name;
    /**
     * The firmware version the user chose not to be asked about again.
     */
    private String noUpdateFwVersion;
    /**
     * 1 while the gateway is online, 0 otherwise.
     */
    public int online;

    /**
     * online is not an argument, so a new bean reads 0 until the field is assigned.
     */
    public G1Bean(Long id, String username, String mac, String name, String noUpdateFwVersion) {
        this.id = id;
        this.username = username;
        this.mac = mac;
        this.name = name;
        this.noUpdateFwVersion = noUpdateFwVersion;
    }

    public Long getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getNoUpdateFwVersion() {
        return noUpdateFwVersion;
    }

    public String getUsername() {
        return username;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoUpdateFwVersion(String noUpdateFwVersion) {
        this.noUpdateFwVersion = noUpdateFwVersion;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
