package com.telrivia.fragment.callback;

import com.telrivia.bean.LocationBean;
import com.telrivia.bean.probleNormalDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Map display contract. Today's points and a past day's track arrive as separate lists, drawn on
 * Baidu or Google maps. setLostWarningSwitch sets the anti-lost switch.
 */
public interface LocationView {
    void showBaiduHistory(List<LocationBean> locationList);

    void setLostWarningSwitch(boolean on);

    void showBaiduToday(List<LocationBean> locationBeanList);

    void showGoogleToday(List<LocationBean> locationBeanList);

    void showGoogleHistory(List<LocationBean> subLocationList);

    void setLostDistance(int distance);

    void showNoHistory();

    void showNormalData(ArrayList<probleNormalDataBean> normalDataBeen);
}
