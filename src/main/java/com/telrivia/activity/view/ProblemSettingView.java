package com.telrivia.activity.view;

import com.telrivia.bean.probleSettingBean;

import java.util.List;

/**
 * Page contract for problem settings: shows a list of names, one setting bean, loading state and
 * the QR code.
 */
public interface ProblemSettingView {
    void showMessage(String msg);
    void showQrCode(String code);
    void hideLoading();
    void showLoading();
    void showAuthorizedUsers(List<String> list);
    void showProblemSetting(probleSettingBean mProbleSetting);
}
