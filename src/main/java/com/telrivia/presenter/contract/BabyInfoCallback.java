package com.telrivia.presenter.contract;

import com.telrivia.bean.BabyBean;

/**
 * Birthday travels as a long and sex as an int; getBaby returns a BabyBean.
 */
public interface BabyInfoCallback {
    BabyBean getBaby();
    void clearBabyInfo();
    void setBabyBirthday(int id, long birthday);
    void showBabyForm();
    void saveBabyInfo(int id, String baby, boolean exists);
    void setBabySex(int sex);
}
