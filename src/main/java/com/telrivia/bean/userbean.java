/*
 * Holds a user account record: a numeric id, login name, nickname, password, insert date, a
 * last-login flag, a user id string, and the currently selected baby and G1 device, with a getter
 * and setter for each.
 */
package com.telrivia.bean;

import java.util.Date;

public class userbean {


    /**
     * Copies every argument straight into its field with no checks, so null is accepted for any
     * object argument.
     */
    public userbean(Long id, String username, String nickname, String password, Date insertDate, boolean isLastLogin,String userId,String curBabyId,String curG1Mac) {
        this.id = id;
        this.username = username;
        this.nickname = nickname;
        this.password = password;
        this.insertDate = insertDate;
        this.isLastLogin = isLastLogin;
        this.userId=userId;
        this.curBabyId=curBabyId;
        this.curG1Mac=curG1Mac;
    }

    /**
     * Leaves every object field null and isLastLogin false until the setters fill them.
     */
    public userbean() {
    }

    private Long id;

    private String username;

    private String nickname;

    private String password;

    private Date insertDate;

    private boolean isLastLogin;

    private  String userId;
    //当前用户选中的宝宝ID
    private String curBabyId;
    private  String curG1Mac;


    public String getCurBabyId() {
        return curBabyId;
    }

    public String getCurG1Mac() {
        return curG1Mac;
    }

    public Long getId() {
        return this.id;
    }

    public Date getInsertDate() {
        return this.insertDate;
    }

    /**
     * getIsLastLogin and isLastLogin both read the same field.
     */
    public boolean getIsLastLogin() {
        return this.isLastLogin;
    }


    public boolean isLastLogin() {
        return isLastLogin;
    }

    public void setCurBabyId(String curBabyId) {
        this.curBabyId = curBabyId;
    }

    public void setCurG1Mac(String curG1Mac) {
        this.curG1Mac = curG1Mac;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInsertDate(Date insertDate) {
        this.insertDate = insertDate;
    }

    /**
     * setIsLastLogin and setLastLogin both write the same field, so either one changes what both
     * getters return.
     */
    public void setIsLastLogin(boolean isLastLogin) {
        this.isLastLogin = isLastLogin;
    }

    public void setLastLogin(boolean lastLogin) {
        this.isLastLogin = lastLogin;
    }



    public String getNickname() {
        return this.nickname;
    }

    public String getPassword() {
        return this.password;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return this.username;
    }




    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
