package com.telrivia.presenter.contract;

/**
 * The baby list's presenter. A baby is named by its id, and deleteBaby also takes its number.
 */
public interface PlaybackCallback {
    void selectBaby(String babyId);
    void showLocalBabies();
    void refreshBabies(boolean showFailure);
    void release();
    void deleteBaby(String babyId, int babyNo);
}
