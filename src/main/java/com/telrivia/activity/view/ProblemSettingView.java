package com.telrivia.activity.view;

import com.telrivia.bean.probleSettingBean;

import java.util.List;

/**
 * Page contract for problem settings: shows a list of names, one setting bean, loading state and
 * errors.
 */
public interface ProblemSettingView {
    void showMessage(String msg);
    void showError(String msg);
    void hideLoading();
    void showLoading();
    void showProblemList(List<String> list);
    void showProblemSetting(probleSettingBean mProbleSetting);
}
