/*
 * Maps pay-type strings to factories that create a pay action for an Activity, and holds one
 * registered payment callback. init must run first: it creates the map, then initPayMode loads the
 * "WxPay" and "Alipay" factories by class name through reflection, skipping any that fail to load.
 * Before init, addPayAction drops its input silently and getPayActionForType fails on the null
 * map.
 */
package com.ximalaya.ting.android.pay.basepay;

import androidx.collection.ArrayMap;

import android.app.Activity;
import android.content.Context;

import com.ximalaya.ting.android.routeservice.service.pay.IPayAction;
import com.ximalaya.ting.android.routeservice.service.pay.IPayActionFactory;
import com.ximalaya.ting.android.routeservice.service.pay.IThirdPayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付Manager 管理支付宝 微信支付，支持通过 addPayAction 添加其他Pay类型和对应的 {@see IPayActionFactory}。
 * 已内置的 Alipay WxPay GooglePay 类型不能通过 addPayAction 添加或覆盖，
 * 内置类型的Factory在 initPayMode() 里面初始化
 */
public class ThirdPayManager implements IThirdPayManager {

    private static final String WXPAY_MODE_CONTROL_CLASS = "com.ximalaya.ting.android.pay.wxpay.WXPayActionFactory";
    private static final String ALIPAY_MODE_CONTROL_CLASS = "com.ximalaya.ting.android.pay.alipay.AliPayActionFactory";
    private static final String GOOGLEPAY_MODE_CONTROL_CLASS = "com.ximalaya.ting.android.pay.googlepay.GooglePayActionFactory";

    private ArrayMap<String, IPayActionFactory> mPayFactoryMap;
    private IPayAction.PayCallBack mCallBack;

    private ThirdPayManager() {
        
    }

    @Override
    public void addPayAction(String payType, IPayActionFactory factory) {
        // The match is case-sensitive, so "alipay" is accepted; any other name replaces an earlier
        // factory registered under it.
        if ("Alipay".equals(payType) || "WxPay".equals(payType) || "GooglePay".equals(payType)) {
            throw new RuntimeException("can't add PayActionFactory " + payType + "is exist");
        } else {
            addPayActionInternal(payType, factory);
        }
    }

    @Override
    public IPayAction getPayActionForType(Activity context, String payType) {
        // Returns null for an unregistered type; otherwise each call creates a new action.
        IPayActionFactory factory = mPayFactoryMap.get(payType);
        return factory != null ? factory.createPayAction(context) : null;
    }

    @Override
    public IPayAction.PayCallBack getRegisterPayCallBack() {
        return mCallBack;
    }

    @Override
    public List<String> getSupportPayTypeList() {
        // Returns a copy of the registered keys, and an empty list before init.
        List<String> listType= new ArrayList<>();
        if(null != mPayFactoryMap){
            listType = new ArrayList<>(mPayFactoryMap.keySet());
        }
        return listType;
    }

    @Override
    public void init(Context context) {
        mPayFactoryMap = new ArrayMap<>();
        initPayMode();
    }

    /**
     * Calling this again replaces both entries with new factory instances.
     */
    public void initPayMode() {
        IPayActionFactory mPayAction;
        mPayAction = createPayFactory(WXPAY_MODE_CONTROL_CLASS);
        if (mPayAction != null) {
            addPayActionInternal("WxPay", mPayAction);
        }
        mPayAction = createPayFactory(ALIPAY_MODE_CONTROL_CLASS);
        if (mPayAction != null) {
            addPayActionInternal("Alipay", mPayAction);
        }
    }

    @Override
    public void registerPayCallBack(IPayAction.PayCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Clears only when the same object is still registered, so an old unregister cannot remove a
     * newer callback.
     */
    @Override
    public void unRegisterPayCallBack(IPayAction.PayCallBack payCallBack) {
        if (mCallBack == payCallBack) {
            mCallBack = null;
        }
    }

    /**
     * Null factories are ignored, and so are calls made before init has created the map.
     */
    private void addPayActionInternal(String payType, IPayActionFactory factory) {
        if (factory != null) {
            if (mPayFactoryMap != null) {
                mPayFactoryMap.put(payType, factory);
            }
        }
    }

    /**
     * The class needs a public no-argument constructor; a missing class, a failed construction or
     * a class of the wrong type is printed and yields null.
     */
    private IPayActionFactory createPayFactory(String className) {
        IPayActionFactory payFactory = null;
        try {
            payFactory = (IPayActionFactory) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payFactory;
    }
}
