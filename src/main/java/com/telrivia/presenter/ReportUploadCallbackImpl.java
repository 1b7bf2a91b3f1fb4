/*
 * Handles the server reply to addInaccuratePoopEvent: on success, and only if the BLE service is
 * bound, it uploads the connection record for the reported device; failures are ignored.
 */
package com.telrivia.presenter;

import com.telrivia.bean.httpResponseBean.BaseResponseBean;
import com.telrivia.http.ServerApi;

class ReportUploadCallbackImpl implements ServerApi.BeanListener
{
    final ReportRunnable runnable;

    ReportUploadCallbackImpl(ReportRunnable reportRunnable)
    {
        runnable = reportRunnable;
    }

    @Override
    public void onResponse(boolean success, String errorMsg, BaseResponseBean response)
    {
        if (success)
        {
            if (runnable.reporter.presenter.bleBinder != null)
            {
                runnable.reporter.presenter.bleBinder.uploadConnectionRecord(runnable.reporter.deviceName);
            }
        }
    }
}
