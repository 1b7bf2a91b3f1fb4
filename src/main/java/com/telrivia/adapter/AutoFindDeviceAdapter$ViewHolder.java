/*
 * Holds the three views of one found-device row, an icon, an address text and an add button, each
 * marked with @BindView under its layout id.
 */
package com.telrivia.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telrivia.R;

public class AutoFindDeviceAdapter$ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_icon)
    ImageView ivIcon;

    @BindView(R.id.tv_address)
    TextView tvAddress;

    @BindView(R.id.button_add)
    Button buttonAdd;

    protected AutoFindDeviceAdapter$ViewHolder() {
        super(null);
    }
}
