/*
 * Binds a SettingTimeDialog to its layout. It stores the title, the OK text, three picker wheels
 * and two unit labels in the dialog's fields, and forwards clicks on OK and cancel to the dialog's
 * onClick. unbind clears those seven fields and detaches both listeners; calling it twice throws.
 */
package com.telrivia.wedgit.jxchen.bleGatewayDialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;
import com.telrivia.wedgit.datePicker.PickerView;

public class SettingTimeDialog_ViewBinding implements Unbinder {
    private SettingTimeDialog target;

    private View okView;
    private View cancelView;

    public SettingTimeDialog_ViewBinding(SettingTimeDialog target) {
        // The decor view is the search root, so the dialog's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public SettingTimeDialog_ViewBinding(final SettingTimeDialog target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.textView_ok, "field 'tvOk' and method 'onClick'");
        // OK is both a field and a click target, so it is cast to TextView for the field and kept
        // as a plain View for unbind.
        target.tvOk = Utils.castView(view, R.id.textView_ok, "field 'tvOk'", TextView.class);
        okView = view;
        // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so
        // a double tap on OK builds and reports a single time.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Each lookup throws with its quoted description if the id is missing or the view is not a
        // PickerView.
        target.pvDate = Utils.findRequiredViewAsType(source, R.id.pickerView_date, "field 'pvDate'", PickerView.class);
        target.pvHour = Utils.findRequiredViewAsType(source, R.id.pickerView_hour, "field 'pvHour'", PickerView.class);
        target.pvMinute = Utils.findRequiredViewAsType(source, R.id.pickerView_minute, "field 'pvMinute'", PickerView.class);
        target.tvHourUnit = Utils.findRequiredViewAsType(source, R.id.textView_hour_unit, "field 'tvHourUnit'", TextView.class);
        target.tvMinuteUnit = Utils.findRequiredViewAsType(source, R.id.textView_minute_unit, "field 'tvMinuteUnit'", TextView.class);
        view = Utils.findRequiredView(source, R.id.textView_cancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SettingTimeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Setting target to null before clearing the fields makes a second unbind fail at the
        // check above.
        this.target = null;

        target.tvTitle = null;
        target.tvOk = null;
        target.pvDate = null;
        target.pvHour = null;
        target.pvMinute = null;
        target.tvHourUnit = null;
        target.tvMinuteUnit = null;

        okView.setOnClickListener(null);
        okView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
