/*
 * Holds a version response: Result and message strings, g1_version and g1_mac, a force_update
 * value, an explain text, and server_version and server_platform. Every field is a String, so
 * force_update is not a boolean, and nothing here compares g1_version with server_version; a
 * caller doing so must parse both strings itself.
 */
package com.telrivia.bean.httpResponseBean;

public class G1VersionBean implements BaseResponseBean{

    private String Result;
    private String English_message;
    private String Message;
    private String g1_version;
    private String g1_mac;
    /**
     * Kept as text, so a caller testing it must compare against the exact string the response
     * uses; null means it was never set.
     */
    private String force_update;
    private String explain;
    private String server_version;
    private String server_platform;

    public String getEnglish_message() {
        return English_message;
    }

    public String getExplain() {
        return explain;
    }

    public String getForce_update() {
        return force_update;
    }

    public String getG1_mac() {
        return g1_mac;
    }

    public String getG1_version() {
        return g1_version;
    }

    public String getMessage() {
        return Message;
    }

    public String getResult() {
        return Result;
    }

    public String getServer_platform() {
        return server_platform;
    }

    public String getServer_version() {
        return server_version;
    }

    public void setEnglish_message(String english_message) {
        English_message = english_message;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setForce_update(String force_update) {
        this.force_update = force_update;
    }

    public void setG1_mac(String g1_mac) {
        this.g1_mac = g1_mac;
    }

    public void setG1_version(String g1_version) {
        this.g1_version = g1_version;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setResult(String result) {
        Result = result;
    }

    public void setServer_platform(String server_platform) {
        this.server_platform = server_platform;
    }

    public void setServer_version(String server_version) {
        this.server_version = server_version;
    }
}
