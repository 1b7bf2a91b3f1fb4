package com.telrivia.presenter.contract;

/**
 * Gender is an int here, while fillProfile also takes sex and type as strings.
 */
public interface BabyProfileView {
    int getType();
    int getGender();
    void clearForm();
    void setBirthday(String birthday);
    void setImagePath(String imagePath);
    void setNickname(String nickname);
    String getNickname();
    void fillProfile(int id, String birthday, String sex, String type, int gender, String ename);
    void setGender(int gender);
    void showForm();
    String getBabyDir();
    String getBirthday();
}
