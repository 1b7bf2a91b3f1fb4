/*
 * Looks up the toolbar and recycler view by id in the window's view tree, stores them in
 * GuideSettingActivity's fields, and clears them again in unbind. A second unbind throws, because
 * the stored target is already null.
 */
package com.telrivia.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.telrivia.R;

public class GuideSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
    private GuideSettingActivity target;

    public GuideSettingActivity_ViewBinding(GuideSettingActivity target) {
        // With no view given, binds against the activity's decor view, which holds the whole
        // window layout.
        this(target, target.getWindow().getDecorView());
    }

    public GuideSettingActivity_ViewBinding(GuideSettingActivity target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        GuideSettingActivity target = this.target;
        // The null target marks an earlier unbind, so this guards against clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;

        super.unbind();
    }
}
