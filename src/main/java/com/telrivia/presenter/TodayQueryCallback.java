/*
 * Handles one server page of locations for today's task. Records are merged into the shared list
 * by equality, and then the task either finishes by posting TodayResultRunnable or moves its start
 * one second past the first returned record and reposts itself. It behaves like the history-day
 * callback except that it does not log each record.
 */
package com.telrivia.presenter;

import android.util.Log;

import com.telrivia.bean.LocationBean;
import com.telrivia.http.ServerApi;

import java.util.Calendar;
import java.util.List;

class TodayQueryCallback implements ServerApi.LocationListCallback {
    final TodayTrajectoryTask task;

    TodayQueryCallback(TodayTrajectoryTask task) {
        this.task = task;
    }

    @Override
    public void onLocations(boolean success, String msg, List<LocationBean> locations) {
        Log.d("LocationPresenterImpl", "onGetLongitudeAndLatitude: 寻找 "+task.presenter.utilities.formatDate(task.startTime,"yyyy-MM-dd HH:mm:ss")+" - "+task.presenter.utilities.formatDate(task.endTime,"yyyy-MM-dd HH:mm:ss"));
        // An empty page, or one whose first record sits exactly at 23:59:59, ends the paging.
        if( locations.size() == 0 || locations.get(0).getTime().getTime() == task.endTime.getTime() ){ //任务已完成
            Log.d("LocationPresenterImpl", "onGetLongitudeAndLatitude: 任务已完成");
            for( LocationBean bean : locations ){
                if( ! task.contentList.contains(bean) ){
                    task.contentList.add(bean);
                }
            }
            task.presenter.handler.post( new TodayResultRunnable(this) );
        }else{
            //任务未完成,继续下载剩余数据
            for( LocationBean bean : locations ){
                if( ! task.contentList.contains(bean) ){
                    task.contentList.add(bean);
                }
            }

            Log.d("LocationPresenterImpl", "onGetLongitudeAndLatitude: 任务未完成，需要继续寻找");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(locations.get(0).getTime());
            calendar.add(Calendar.SECOND,1);
            // For example, a first record at 08:00:05 makes the next request start at 08:00:06.
            task.startTime = calendar.getTime();
            task.presenter.handler.post(task.continuation);
        }
    }
}
