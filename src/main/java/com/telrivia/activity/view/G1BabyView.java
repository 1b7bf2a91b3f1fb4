package com.telrivia.activity.view;

import com.telrivia.bean.G1NBabyBean;

import java.util.List;

/**
 * ==============分割线================
 * VIEW 接口
 * <p>
 * ==============分割线================
 */
public interface G1BabyView {

    void showWaitDialog(String message);

    void hideWaitDialog();

    void setRefreshing(boolean isRefreshing);

    /**
     * The list, a binding string and a row position arrive together in one call.
     */
    void showG1Babies(List<G1NBabyBean> G1NBabyBeanList, String binding,int position);

    /**
     * Bind outcome: success flag, the text to show, and the binding it concerns.
     */
    void showBindResult(boolean isSuccess, String message,String binding);

    void showEmpty();

    void refreshList();

    void showDialog(String message);

    void setOnlineState(boolean onlineState);

    void updateProgress(int progress);
}
