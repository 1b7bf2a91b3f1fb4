package com.telrivia.activity.view;

import com.telrivia.bean.probleSettingBean;

public interface ProblemSettingDetailView {
    void hideLoading();

    void showLoading();

    void showMessage(String message);

    void showError(String error);

    void refreshList();

    void showProblemSetting(probleSettingBean problemSetting);

    void setPosition(int position);

    void setSelected(int selected);

    /**
     * Two flags shape the dialog besides its title and message text.
     */
    void showSettingDialog(String editBlueTooth, String message, boolean needAllSpecialCharacterSwitch, boolean beingHealthStates);

    void setInputText(String getdevicePermission);

    void clearInput();

    void showTitle(String problemType);

    void showResult(boolean isSuccess, String message);

    /**
     * Brightness is passed as a float, unlike the int progress below.
     */
    void setBrightness(float mBrightness);

    void updateProgress(int progress);

    void finishEditing();
}
