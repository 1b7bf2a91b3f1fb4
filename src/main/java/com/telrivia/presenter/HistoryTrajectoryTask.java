/*
 * Holds the state of one history-day download. Each time it runs, it asks the server for locations
 * between startTime and endTime for the given device, and HistoryQueryCallback moves startTime
 * forward and reposts the task until paging is done.
 */
package com.telrivia.presenter;

import com.telrivia.bean.LocationBean;

import java.util.Date;
import java.util.List;

class HistoryTrajectoryTask implements Runnable{
    final LocationPresenterImpl presenter;
    final List mainList;
    final String mac;
    List<LocationBean> contentList;
    Date startTime;
    Date endTime;
    final String day;
    Runnable continuation;
    
    HistoryTrajectoryTask(LocationPresenterImpl presenter, List locations, String date, String mac) {
        this.presenter = presenter;
        mainList = locations;
        day = date;
        this.mac = mac;
        // contentList is the caller's list itself, so server records are appended after the local
        // ones.
        contentList = locations;
        startTime = presenter.utilities.parseDate(day+" 0:0:0","yyyy-MM-dd HH:mm:ss");
        endTime = presenter.utilities.parseDate(day+" 23:59:59","yyyy-MM-dd HH:mm:ss");
        continuation = this;
    }

    @Override
    public void run() {
        presenter.serverApi.loadLocations(startTime, endTime, mac, new HistoryQueryCallback(this));
    }
}
