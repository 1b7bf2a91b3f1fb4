/* Stand-in for the Ximalaya SDK's route-service pay interface (not served): the members ThirdPayManager implements. */
package com.ximalaya.ting.android.routeservice.service.pay;

import android.app.Activity;
import android.content.Context;

import java.util.List;

public interface IThirdPayManager {
    void addPayAction(String payType, IPayActionFactory factory);

    IPayAction getPayActionForType(Activity context, String payType);

    IPayAction.PayCallBack getRegisterPayCallBack();

    List<String> getSupportPayTypeList();

    void init(Context context);

    void registerPayCallBack(IPayAction.PayCallBack callBack);

    void unRegisterPayCallBack(IPayAction.PayCallBack callBack);
}
