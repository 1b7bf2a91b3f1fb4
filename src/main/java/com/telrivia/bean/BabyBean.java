/*
 * Record for one baby under an account: a Long id, account, babyId, name, sex code, picture path,
 * birthday string and a number. It has an all-field constructor and a no-arg constructor. It
 * performs no validation or conversion: birthday stays a string and sex an int whose codes are not
 * defined here.
 */
package com.telrivia.bean;

public class BabyBean {
    /**
     * Boxed Long, so id is null after the no-arg constructor, while the primitive fields sex and
     * no default to 0 there.
     */
    private Long id;
    private String account;
    private String babyId;
    private String babyName;
    private int sex;
    private String picPath;
    private String birthday;
    private int no;

    /**
     * Parameters follow declaration order; swapping the adjacent String arguments account, babyId
     * and babyName compiles but stores them in the wrong fields.
     */
    public BabyBean(Long id, String account, String babyId, String babyName, int sex, String picPath, String birthday, int no) {
        this.id = id;
        this.account = account;
        this.babyId = babyId;
        this.babyName = babyName;
        this.sex = sex;
        this.picPath = picPath;
        this.birthday = birthday;
        this.no = no;
    }

    public String getAccount() {
        return account;
    }

    public String getBabyId() {
        return babyId;
    }

    public String getBabyName() {
        return babyName;
    }

    public String getBirthday() {
        return birthday;
    }

    public Long getId() {
        return id;
    }

    public int getNo() {
        return no;
    }

    public String getPicPath() {
        return picPath;
    }

    public int getSex() {
        return sex;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public BabyBean() {
    }
}
