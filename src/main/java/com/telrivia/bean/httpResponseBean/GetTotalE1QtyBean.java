/*
 * Holds a count response: lower-case result, message and english_message strings plus two ints,
 * code and num. Both ints read 0 when unset, so a num of 0 can mean either that nothing was
 * counted or that no value was stored.
 */
package com.telrivia.bean.httpResponseBean;

public class GetTotalE1QtyBean implements BaseResponseBean{

    private String result;
    private String message;
    private int code;
    private String english_message;
    private int num;

    public int getCode() {
        return code;
    }

    public String getEnglish_message() {
        return english_message;
    }

    public String getMessage() {
        return message;
    }

    public int getNum() {
        return num;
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

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
