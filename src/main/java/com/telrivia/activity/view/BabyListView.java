/*
 * Page contract for the baby list: a wait dialog, a refresh indicator, and the babies shown with
 * the current baby id.
 */
package com.telrivia.activity.view;

import com.telrivia.bean.BabyBean;

import java.util.List;

/**
 * ==============分割线================
 * VIEW 接口
 * <p>
 * ==============分割线================
 */
public interface BabyListView {

    void showWaitDialog(String message);

    void hideWaitDialog();

    void setRefreshing(boolean isRefreshing);

    void showBabies(List<BabyBean> babies, String curBabyId);
}
