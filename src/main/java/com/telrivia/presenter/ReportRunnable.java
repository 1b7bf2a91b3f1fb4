/*
 * Finishes a report on the main looper by first hiding the wait dialog. On success it asks the
 * server to add the inaccurate event, shows a short toast, deletes the stored confirm event and
 * hides the view's progress. On failure only a toast is shown.
 */
package com.telrivia.presenter;

import android.widget.Toast;

import core.session.UserSession;

// 上报回调内部类
class ReportRunnable implements Runnable
{
    final ReportCallbackImpl reporter;
    final boolean success;

    ReportRunnable(ReportCallbackImpl reportCallbackImpl,boolean isSuccess)
    {
        reporter = reportCallbackImpl;
        success = isSuccess;
    }

    @Override
    public void run()
    {
        if (reporter.activity != null)
        {
            reporter.activity.hideWaitDialog();
        }

        if (success)
        {
            // Uses the time of the event that was sent, and its result goes to
            // ReportUploadCallbackImpl; the session user is read again here, so a user must still
            // be logged in.
            reporter.presenter.remoteApi.addInaccuratePoopEvent(reporter.deviceName, reporter.httpBean.getEvent_time(), UserSession.getInstance().getUser().getUsername(), new ReportUploadCallbackImpl(this));
            Toast.makeText(reporter.presenter.context, "上报成功", Toast.LENGTH_SHORT).show();
            reporter.presenter.dataStore.deleteConfirmEvent(UserSession.getInstance().getUser().getUsername(), reporter.deviceName);
            reporter.presenter.view.hideProgress();
        }
        else
        {
            Toast.makeText(reporter.presenter.context, "上报失败", Toast.LENGTH_SHORT).show();
        }
    }
}
