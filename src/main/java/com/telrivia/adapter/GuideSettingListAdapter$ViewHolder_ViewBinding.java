/*
 * Binds the container and the title, subtitle and tips texts of one guide-setting row to
 * `GuideSettingListAdapter.ViewHolder`. It clears them on `unbind`, which throws if called twice.
 */
package com.telrivia.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivia.R;

public class GuideSettingListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GuideSettingListAdapter.ViewHolder target;

    public GuideSettingListAdapter$ViewHolder_ViewBinding(GuideSettingListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.layout = Utils.findRequiredViewAsType(source, R.id.constarintLayout, "field 'layout'", ViewGroup.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    }

    @Override
    public void unbind() {
        GuideSettingListAdapter.ViewHolder target = this.target;
        // This guard makes a second `unbind` throw instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout = null;
        target.tvTitle = null;
        target.tvSubtitle = null;
        target.tvTips = null;
    }
}
