package com.telrivia.presenter.contract;

/**
 * The baby edit screen's presenter. fillProfile takes the type (0 for an existing baby), the baby's
 * id, photo path, nickname, gender and birthday; saveBaby updates or creates the baby.
 */
public interface BabyProfileView {
    int getType();
    int getGender();
    void release();
    void setBirthday(String birthday);
    void setImagePath(String imagePath);
    void setNickname(String nickname);
    String getNickname();
    void fillProfile(int type, String babyId, String imagePath, String nickname, int gender, String birthday);
    void setGender(int gender);
    void saveBaby();
    String getBabyDir();
    String getBirthday();
}
