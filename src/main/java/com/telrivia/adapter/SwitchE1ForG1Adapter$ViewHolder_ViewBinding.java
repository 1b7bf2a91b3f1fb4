/*
 * Binds the four views of a SwitchE1ForG1Adapter row to its holder's fields by looking up each
 * required id in the row view, and clears them on unbind. A missing view or one of the wrong class
 * makes the lookup throw.
 */
package com.telrivia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivia.R;

public class SwitchE1ForG1Adapter$ViewHolder_ViewBinding implements Unbinder {

    private SwitchE1ForG1Adapter.ViewHolder holder;

    public SwitchE1ForG1Adapter$ViewHolder_ViewBinding(SwitchE1ForG1Adapter.ViewHolder holder, View source) {
        this.holder = holder;
        
        holder.ivBg = Utils.findRequiredViewAsType(source, R.id.imageView_bg, "field 'ivBg'", ImageView.class);
        holder.tvName = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'tvName'", TextView.class);
        holder.tvDeviceType = Utils.findRequiredViewAsType(source, R.id.textView_deviceType, "field 'tvDeviceType'", TextView.class);
        holder.ivChoose = Utils.findRequiredViewAsType(source, R.id.imageView_choose, "field 'ivChoose'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The holder reference is the only state, so unbind works once: the first call nulls it
        // and a second call finds null and throws.
        SwitchE1ForG1Adapter.ViewHolder tmp = this.holder;
        if (tmp == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;

            tmp.ivBg = null;
            tmp.tvName = null;
            tmp.tvDeviceType = null;
            tmp.ivChoose = null;
        }
    }
}
