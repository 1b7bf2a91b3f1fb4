/* Stand-in for the Ximalaya SDK's pay action type (not served); billing isn't rebuilt. */
package com.ximalaya.ting.android.routeservice.service.pay;

public interface IPayAction {
    interface PayCallBack {
    }
}
