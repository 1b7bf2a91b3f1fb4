/*
 * Binds TesterPorjectFragment's textView, checkBox and button fields to their views by id.
 * Utils.findRequiredViewAsType fails if a view is missing or has another type. unbind nulls the
 * fields and may run only once.
 */
package com.telrivia.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivia.R;

public class TesterPorjectFragment_ViewBinding implements Unbinder {
    private TesterPorjectFragment target;

    public TesterPorjectFragment_ViewBinding(TesterPorjectFragment target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
        target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
    }

    @Override
    public void unbind() {
        TesterPorjectFragment target = this.target;
        // A second unbind call throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
        target.checkBox = null;
        target.button = null;
    }
}
