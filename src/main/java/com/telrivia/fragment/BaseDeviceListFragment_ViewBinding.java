/*
 * Fills BaseDeviceListFragment's noDeviceLayout view and its twelve string fields from a source
 * view and that view's resources, and clears the view again on unbind.
 */
package com.telrivia.fragment;

import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivia.R;

/**
 * BaseDeviceListFragment的ViewBinding类，用于绑定资源
 */
public class BaseDeviceListFragment_ViewBinding implements Unbinder {
    private BaseDeviceListFragment target;

    public BaseDeviceListFragment_ViewBinding(BaseDeviceListFragment target, View source) {
        this.target = target;

        // Throws if the source view has no child with this id, so the fragment's layout must
        // include it.
        target.noDeviceLayout = Utils.findRequiredViewAsType(source, R.id.noDeviceLayout, "field 'noDeviceLayout'", RelativeLayout.class);
        
        // 绑定资源字符串
        Resources res = source.getContext().getResources();
        target.edit = res.getString(R.string.edit);
        target.delete = res.getString(R.string.delete);
        target.authorization = res.getString(R.string.authorization);
        target.inputNickName = res.getString(R.string.input_nickname);
        target.disconnect = res.getString(R.string.disconnect);
        target.connect = res.getString(R.string.connect);
        target.cloudDisconnect = res.getString(R.string.cloud_disconnect);
        target.cloudConnect = res.getString(R.string.cloud_connect);
        target.networkError = res.getString(R.string.networkerror);
        target.ok = res.getString(R.string.ok);
        target.cancel = res.getString(R.string.cancel);
        target.forceFirewareUpdateTips = res.getString(R.string.force_fireware_update_tips);
    }

    @Override
    public void unbind() {
        BaseDeviceListFragment target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view reference is cleared; the string fields keep their values.
        target.noDeviceLayout = null;
    }
}
