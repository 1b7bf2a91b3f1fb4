/*
 * Shows today's merged locations on the Baidu or Google map view, chosen by the general setting;
 * unlike the history result, an empty list is still passed to the view.
 */
package com.telrivia.presenter;

class TodayResultRunnable implements Runnable {
    final TodayQueryCallback todayQueryCallback;

    TodayResultRunnable(TodayQueryCallback todayQueryCallback) {
        this.todayQueryCallback = todayQueryCallback;
    }

    @Override
    public void run() {
        if (todayQueryCallback.task.presenter.generalSetting.isBaiduMap()) {
            todayQueryCallback.task.presenter.view.showBaiduToday(todayQueryCallback.task.contentList);
        } else {
            todayQueryCallback.task.presenter.view.showGoogleToday(todayQueryCallback.task.contentList);
        }
    }
}
