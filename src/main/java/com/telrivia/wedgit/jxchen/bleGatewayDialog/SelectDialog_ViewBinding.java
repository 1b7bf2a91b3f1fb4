/*
 * Wires a SelectDialog to its layout. It finds the title and picker views and routes clicks on the
 * OK and cancel text views to the dialog's onClick. unbind reverses this by clearing the dialog's
 * two view fields and both listeners.
 */
package com.telrivia.wedgit.jxchen.bleGatewayDialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;
import com.telrivia.wedgit.datePicker.PickerView;

public class SelectDialog_ViewBinding implements Unbinder {
    private SelectDialog target;

    private View cancelView;
    private View okView;

    public SelectDialog_ViewBinding(SelectDialog target) {
        // Uses the window's decor view as the search root, so this works only after
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public SelectDialog_ViewBinding(final SelectDialog target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'tvTitle'", TextView.class);
        // findRequiredViewAsType throws with the quoted description when the id is absent or the
        // view has another type.
        target.pickerView = Utils.findRequiredViewAsType(source, R.id.pickerView, "field 'pickerView'", PickerView.class);
        view = Utils.findRequiredView(source, R.id.textView_cancel, "method 'onClick'");
        cancelView = view;
        // Each debouncing listener ignores rapid repeat clicks before forwarding, so a quick
        // double tap on OK reports one selection.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.textView_ok, "method 'onClick'");
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SelectDialog target = this.target;
        // A second unbind throws here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.pickerView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
