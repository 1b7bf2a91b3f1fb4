package com.telrivia.activity.view;

import com.telrivia.bean.personalInformationBean;

/**
 * ==============分割线================
 * VIEW 接口
 * <p>
 * ==============分割线================
 */
public interface PersonalInfoView {

    void showMessage(String message);

    void dismissLoading();

    void showLoading();

    void showPersonalInfo(personalInformationBean userBean);

    void refreshHeadImage();

    /**
     * The folder the page keeps the head image files in.
     */
    String getHeadImageDir();
}
