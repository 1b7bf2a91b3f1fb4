/*
 * A cancellable dialog that shows a RecyclerView. Its cancel button's click handler only dismisses
 * it, and AutoFindDeviceDialog_ViewBinding sets both the recyclerView field and that click wiring.
 */
package com.telrivia.wedgit.jxchen.bleGatewayDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrivia.R;

public class AutoFindDeviceDialog extends Dialog {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @OnClick({R.id.button_cancel})
    public void onClick(View view) {
        dismiss();
    }

    protected AutoFindDeviceDialog(Context context) {
        super(context);
    }
}
