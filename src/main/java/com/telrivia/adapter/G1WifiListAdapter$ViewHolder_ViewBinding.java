/*
 * Binds the container, name text, state image and state area of one Wi-Fi row to
 * `G1WifiListAdapter.ViewHolder`. `unbind` clears them again and throws if it is called a second
 * time.
 */
package com.telrivia.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivia.R;

public class G1WifiListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private G1WifiListAdapter.ViewHolder target;

    public G1WifiListAdapter$ViewHolder_ViewBinding(G1WifiListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.layout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'layout'", ViewGroup.class);
        target.tvWifiname = Utils.findRequiredViewAsType(source, R.id.textView_wifiname, "field 'tvWifiname'", TextView.class);
        target.ivState = Utils.findRequiredViewAsType(source, R.id.imageView_state, "field 'ivState'", ImageView.class);
        // `viewState` is looked up as a plain `View`, so any view type is accepted for this id.
        target.viewState = Utils.findRequiredView(source, R.id.view_state, "field 'viewState'");
    }

    @Override
    public void unbind() {
        G1WifiListAdapter.ViewHolder target = this.target;
        // This guard makes a repeated `unbind` fail instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout = null;
        target.tvWifiname = null;
        target.ivState = null;
        target.viewState = null;
    }
}
