/*
 * Binds the nine views of one baby row to the public fields of `G1NBabyAdapter.ViewHolder` by
 * resource id, and releases them again. The constructor runs once per holder and fills every field
 * from the inflated row. `unbind` clears those fields and can run only once for each binding.
 */
package com.telrivia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivia.R;

public class G1NBabyAdapter$ViewHolder_ViewBinding implements Unbinder {
    private G1NBabyAdapter.ViewHolder target;

    public G1NBabyAdapter$ViewHolder_ViewBinding(G1NBabyAdapter.ViewHolder target, View source) {
        this.target = target;

        // `findRequiredViewAsType` fails at once if the id is missing from the layout or the view
        // has a different type. The quoted field name only labels that error message.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.imageView_icon, "field 'ivIcon'", ImageView.class);
        target.tvBabyNo = Utils.findRequiredViewAsType(source, R.id.textView_babyNo, "field 'tvBabyNo'", TextView.class);
        target.ivPoop = Utils.findRequiredViewAsType(source, R.id.imageView_poop, "field 'ivPoop'", ImageView.class);
        target.ivPee = Utils.findRequiredViewAsType(source, R.id.imageView_pee, "field 'ivPee'", ImageView.class);
        target.ivTemp = Utils.findRequiredViewAsType(source, R.id.imageView_temp, "field 'ivTemp'", ImageView.class);
        target.ivFeed = Utils.findRequiredViewAsType(source, R.id.imageView_feed, "field 'ivFeed'", ImageView.class);
        target.ivHr = Utils.findRequiredViewAsType(source, R.id.imageView_hr, "field 'ivHr'", ImageView.class);
        target.ivBreathe = Utils.findRequiredViewAsType(source, R.id.imageView_breathe, "field 'ivBreathe'", ImageView.class);
        target.tvBabyName = Utils.findRequiredViewAsType(source, R.id.textView_babyName, "field 'tvBabyName'", TextView.class);
    }

    @Override
    public void unbind() {
        G1NBabyAdapter.ViewHolder target = this.target;
        // A second `unbind` throws here, so a binding cannot be cleared twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its own reference before it nulls the holder's fields, so from this
        // point any later `unbind` call fails.
        this.target = null;

        target.ivIcon = null;
        target.tvBabyNo = null;
        target.ivPoop = null;
        target.ivPee = null;
        target.ivTemp = null;
        target.ivFeed = null;
        target.ivHr = null;
        target.ivBreathe = null;
        target.tvBabyName = null;
    }
}
