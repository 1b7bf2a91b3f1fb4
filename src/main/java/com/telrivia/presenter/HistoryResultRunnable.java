/*
 * Delivers a finished history-day query to the view on the presenter's handler thread. An empty
 * merged list shows the no-history state; otherwise the list goes to the Baidu or Google map
 * display chosen by the general setting.
 */
package com.telrivia.presenter;

class HistoryResultRunnable implements Runnable {
    final HistoryQueryCallback historyQueryCallback;

    HistoryResultRunnable(HistoryQueryCallback historyQueryCallback) {
        this.historyQueryCallback = historyQueryCallback;
    }

    @Override
    public void run() {
        if( historyQueryCallback.task.contentList.size() == 0 ){
            historyQueryCallback.task.presenter.view.showNoHistory();
        }else{
            if( historyQueryCallback.task.presenter.generalSetting.isBaiduMap()){
                historyQueryCallback.task.presenter.view.showBaiduHistory(historyQueryCallback.task.contentList);
            }else{
                historyQueryCallback.task.presenter.view.showGoogleHistory(historyQueryCallback.task.contentList);
            }
        }
    }
}
