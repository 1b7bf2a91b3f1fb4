package com.telrivia.presenter.contract;

import com.telrivia.bean.BabyBean;

/**
 * The diaper-mode setup's presenter: save the mode, confirm it, then save the baby's sex and
 * birthday (a long).
 */
public interface BabyInfoCallback {
    BabyBean getBaby();
    void release();
    void saveBaby(int sex, long birthday);
    void showBabyForm();
    void saveDiaperMode(int mode, String modeName, boolean picked);
    void confirmMode(int mode);
}
