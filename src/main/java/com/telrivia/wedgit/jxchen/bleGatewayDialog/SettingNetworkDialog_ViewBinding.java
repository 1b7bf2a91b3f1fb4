/*
 * Binds a SettingNetworkDialog to its layout. Six views are stored in the dialog's fields, and
 * four of them (the Wi-Fi name row, the name text, cancel and OK) also get click listeners that
 * forward to the dialog's onClick. Those four views are also kept here, so unbind can detach their
 * listeners after clearing the dialog's fields. unbind may run only once.
 */
package com.telrivia.wedgit.jxchen.bleGatewayDialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class SettingNetworkDialog_ViewBinding implements Unbinder {
    private SettingNetworkDialog target;

    private View wifiNameTextView;
    private View wifiNameRowView;
    private View cancelView;
    private View okView;

    public SettingNetworkDialog_ViewBinding(SettingNetworkDialog target) {
        // Searches from the window's decor view, which holds these views only after setContentView
        // has run.
        this(target, target.getWindow().getDecorView());
    }

    public SettingNetworkDialog_ViewBinding(final SettingNetworkDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.view_wifiName, "field 'viewWifiName' and method 'onClick'");
        // Stored as a plain View, so no type check is needed, unlike the text views below.
        target.viewWifiName = view;
        wifiNameRowView = view;
        // Setting a click listener also makes the view clickable; setWifiName later turns that off
        // once a network name is known.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wifiName, "field 'tvWifiName' and method 'onClick'");
        // castView checks that the view already found is a TextView and throws with the quoted
        // description otherwise.
        target.tvWifiName = Utils.castView(view, R.id.tv_wifiName, "field 'tvWifiName'", TextView.class);
        wifiNameTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The password field and the progress bar take no clicks, so they are not kept for unbind.
        target.etWifiPsw = Utils.findRequiredViewAsType(source, R.id.et_wifiPsw, "field 'etWifiPsw'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'textViewCancel' and method 'onClick'");
        target.textViewCancel = Utils.castView(view, R.id.tv_cancel, "field 'textViewCancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'textViewOk' and method 'onClick'");
        target.textViewOk = Utils.castView(view, R.id.tv_ok, "field 'textViewOk'", TextView.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        SettingNetworkDialog target = this.target;
        // target is set to null first, so a repeated unbind fails here rather than touching fields
        // that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewWifiName = null;
        target.tvWifiName = null;
        target.etWifiPsw = null;
        target.textViewCancel = null;
        target.textViewOk = null;
        target.progressBar = null;

        wifiNameRowView.setOnClickListener(null);
        wifiNameRowView = null;
        wifiNameTextView.setOnClickListener(null);
        wifiNameTextView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        okView.setOnClickListener(null);
        okView = null;
    }
}
