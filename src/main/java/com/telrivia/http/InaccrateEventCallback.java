/*
 * Turns the reply to an event query into one BeanListener call posted to httpModel.mainHandler.
 * InaccrateEventBean.newInstance builds the bean from the raw reply text. A non-null bean goes to
 * InaccrateSuccessPost, a null result goes to InaccrateNullPost, and a transport failure goes to
 * InaccrateNetworkErrorPost.
 */
package com.telrivia.http;

import com.telrivia.bean.httpResponseBean.InaccrateEventBean;
import com.tool.HttpManager;

class InaccrateEventCallback implements HttpManager.ResultCallback {
    final HttpModelImpl httpModel;
    final ServerApi.BeanListener responseCallback;
    InaccrateEventCallback(HttpModelImpl httpModel, ServerApi.BeanListener responseCallback) {
        this.httpModel = httpModel;
        this.responseCallback = responseCallback;
    }

    @Override
    public void onResult(boolean isSuccess, String result) {
        if (isSuccess) {
            //成功获取到数据
            InaccrateEventBean resultOne = InaccrateEventBean.newInstance(result);
            // The null check is the only validation here. Whatever newInstance accepts is passed
            // on unchanged as the listener's bean.
            if (resultOne != null) {
                httpModel.mainHandler.post(new InaccrateSuccessPost(this, resultOne));
            } else {
                httpModel.mainHandler.post(new InaccrateNullPost(this));
            }
        } else {
            //请求存在问题
            httpModel.mainHandler.post(new InaccrateNetworkErrorPost(this));
        }
    }
}
