package com.telrivia.fragment.callback;

import com.telrivia.bean.LocationBean;
import com.telrivia.bean.probleNormalDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Map display contract. Trajectory, current locations, history and track each arrive as separate
 * lists. setLoading toggles loading state.
 */
public interface LocationView {
    void showTrajectory(List<LocationBean> locationList);

    void setLoading(boolean b);

    void showLocations(List<LocationBean> locationBeanList);

    void showHistory(List<LocationBean> locationBeanList);

    void showTrack(List<LocationBean> subLocationList);

    void showPage(int page);

    void clear();

    void showNormalData(ArrayList<probleNormalDataBean> normalDataBeen);
}
