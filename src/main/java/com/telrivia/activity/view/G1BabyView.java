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
     * Update reminder: whether the update is forced, the server version and what is new in it.
     */
    void showUpgradeReminder(boolean forceUpdate, String version,String whatNew);

    void openMain();

    void showUpgradeSucceeded();

    void showUpgradeInProgress(String version);

    void showUpgradeFailed(boolean forceUpdate);

    void showOnlineState(int online);
}
