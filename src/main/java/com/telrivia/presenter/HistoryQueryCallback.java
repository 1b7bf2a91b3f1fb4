/*
 * Handles one server page of location records for a history-day task, merging them into the task's
 * shared list and deciding whether to fetch again. Each reply either finishes the task, by posting
 * HistoryResultRunnable to the presenter's main-thread handler, or advances task.startTime and
 * reposts task.continuation, which issues the next query with a fresh callback.
 */
package com.telrivia.presenter;

import android.util.Log;

import com.telrivia.bean.LocationBean;
import com.telrivia.http.ServerApi;

import java.util.Calendar;
import java.util.List;

class HistoryQueryCallback implements ServerApi.LocationListCallback {
    final HistoryTrajectoryTask task;

    HistoryQueryCallback(HistoryTrajectoryTask historyTrajectoryTask) {
        task = historyTrajectoryTask;
    }

    @Override
    public void onLocations(boolean success, String msg, List<LocationBean> locations) {
        Log.d("LocationPresenterImpl", "onGetLongitudeAndLatitude: 寻找 "+task.presenter.utilities.formatDate(task.startTime,"yyyy-MM-dd HH:mm:ss")+" - "+task.presenter.utilities.formatDate(task.endTime,"yyyy-MM-dd HH:mm:ss"));
        for( LocationBean location : locations ){
            Log.d("LocationPresenterImpl", "onGetLongitudeAndLatitude: "+location );
        }
        // The query counts as complete when the reply is empty or its first record is stamped
        // exactly at the window end, 23:59:59 of the day.
        if( locations.size() == 0 || locations.get(0).getTime().getTime() == task.endTime.getTime() ){ //任务已完成
            Log.d("LocationPresenterImpl", "onGetLongitudeAndLatitude: 任务已完成");
            for( LocationBean bean : locations ){
                // contains relies on LocationBean equality to skip records already present from
                // the local database or from an earlier page.
                if( ! task.contentList.contains(bean) ){
                    task.contentList.add(bean);
                }
            }
            task.presenter.handler.post( new HistoryResultRunnable(this) );

        }else{
            //任务未完成,继续下载剩余数据
            for( LocationBean bean : locations ){
                if( ! task.contentList.contains(bean) ){
                    task.contentList.add(bean);
                }
            }

            Log.d("LocationPresenterImpl", "onGetLongitudeAndLatitude: 任务未完成，需要继续寻找");
            // Example: if the first returned record is at 10:15:30, the next query covers 10:15:31
            // to 23:59:59, so that record is not asked for again.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(locations.get(0).getTime());
            calendar.add(Calendar.SECOND,1);
            task.startTime = calendar.getTime();
            task.presenter.handler.post(task.continuation);
        }
    }
}
