/*
 * Receives the server's answer to reportEvent's confirmEvent call and hands it to a ReportRunnable
 * on the presenter's main handler, along with the presenter, activity, device name and sent event.
 */
package com.telrivia.presenter;

import com.telrivia.activity.BaseActivity;
import com.telrivia.bean.HttpProbleEventBean;
import com.telrivia.http.ServerApi;

class ReportCallbackImpl implements ServerApi.ShareCallback
{
    final ProbleDataPresenter presenter;
    final BaseActivity activity;
    final String deviceName;
    final HttpProbleEventBean httpBean;

    ReportCallbackImpl(ProbleDataPresenter dataPresenter, BaseActivity baseActivity, String deviceName, HttpProbleEventBean httpBean)
    {
        presenter = dataPresenter;
        activity = baseActivity;
        this.deviceName = deviceName;
        this.httpBean = httpBean;
    }

    /**
     * The message text is ignored; posting to mainHandler keeps the dialog and toast work on the
     * main looper.
     */
    @Override
    public void onResult(boolean success, String message)
    {
        presenter.mainHandler.post(new ReportRunnable(this, success));
    }
}
