/*
 * Holds one download of today's locations for a device. Each time it runs, it requests the window
 * from startTime to endTime through TodayQueryCallback, which advances startTime and reposts the
 * task until paging ends.
 */
package com.telrivia.presenter;

import com.telrivia.bean.LocationBean;

import java.util.Date;
import java.util.List;

class TodayTrajectoryTask implements Runnable{
    final LocationPresenterImpl presenter;
    final List mainList;
    List<LocationBean> contentList;
    Date startTime;
    Date endTime;
    final String mac;
    String day;
    Runnable continuation;

    TodayTrajectoryTask(LocationPresenterImpl presenter, List locations, String mac) {
        this.presenter = presenter;
        mainList = locations;
        contentList = locations;
        this.mac = mac;
        // The day is fixed when the task is built, so a task still paging after midnight keeps
        // querying the earlier date.
        day = presenter.utilities.formatDate(new Date(),"yyyy-MM-dd");
        startTime = presenter.utilities.parseDate(day+" 0:0:0","yyyy-MM-dd HH:mm:ss");
        endTime = presenter.utilities.parseDate(day+" 23:59:59","yyyy-MM-dd HH:mm:ss");
        continuation = this;
    }


    @Override
    public void run() {
        presenter.serverApi.loadLocations(startTime, endTime, mac, new TodayQueryCallback(this));
    }
}
