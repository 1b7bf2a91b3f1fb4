/*
 * Plain data holder for a user's profile fields. The no-argument constructor plus setters allow it
 * to be filled field by field, for example by a JSON mapper, and every field starts null.
 */
package com.telrivia.bean;

/**
 * 用户个人信息, as /mobile/getUserInfo carries it in "info"; name is the account.
 */
public class personalInformationBean {
    /**
     * Boxed, so a profile without an id reads null rather than 0.
     */
    private Long id;
    private String name;
    private String nick;
    private String sex;
    private String area;
    private String phone;
    private String email;

    public personalInformationBean() {
    }

    public String getArea() {
        return area;
    }

    public String getEmail() {
        return email;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
