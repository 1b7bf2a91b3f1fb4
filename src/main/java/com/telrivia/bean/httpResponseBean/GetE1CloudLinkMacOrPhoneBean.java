/*
 * Holds a lookup response with lower-case result, message and english_message fields, an int code,
 * and a link_accountOrmac string with its link_kind. Both link values are returned as stored, and
 * nothing here interprets either one.
 */
package com.telrivia.bean.httpResponseBean;

public class GetE1CloudLinkMacOrPhoneBean implements BaseResponseBean{

    private String result;
    private String message;
    /**
     * Reads 0 when unset, so a missing code looks the same as code 0.
     */
    private int code;
    private String english_message;
    private String link_accountOrmac;
    private String link_kind;

    public int getCode() {
        return code;
    }

    public String getEnglish_message() {
        return english_message;
    }

    public String getLink_accountOrmac() {
        return link_accountOrmac;
    }

    public String getLink_kind() {
        return link_kind;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setEnglish_message(String english_message) {
        this.english_message = english_message;
    }

    public void setLink_accountOrmac(String link_accountOrmac) {
        this.link_accountOrmac = link_accountOrmac;
    }

    public void setLink_kind(String link_kind) {
        this.link_kind = link_kind;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
