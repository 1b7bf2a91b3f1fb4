/*
 * Binds the eight views of a device card to the fields of a deviceListAdapter.ViewHolderForProble,
 * looking up each required id in the card view, and clears them again on unbind. A view that is
 * missing or of the wrong class makes the lookup throw when the holder is built.
 */
package com.telrivia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrivia.R;

public class deviceListAdapter$ViewHolderForProble_ViewBinding implements Unbinder {

    private deviceListAdapter.ViewHolderForProble holder;

    public deviceListAdapter$ViewHolderForProble_ViewBinding(deviceListAdapter.ViewHolderForProble holder, View source) {
        this.holder = holder;
        
        holder.hspFavoriteDisplayname = Utils.findRequiredViewAsType(source, R.id.hsp_favorite_displayname, "field 'hspFavoriteDisplayname'", TextView.class);
        // The field is filled from the view with id cardView; the holder attaches its click, long
        // click and touch listeners to it.
        holder.hspFavoritedisplayLayout = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'hspFavoritedisplayLayout'", CardView.class);
        holder.devicedefaultimage = Utils.findRequiredViewAsType(source, R.id.devicedefaultimage, "field 'devicedefaultimage'", ImageView.class);
        holder.textViewMessage = Utils.findRequiredViewAsType(source, R.id.textViewMessage, "field 'textViewMessage'", TextView.class);
        holder.battery = Utils.findRequiredViewAsType(source, R.id.battery, "field 'battery'", RelativeLayout.class);
        holder.thunder = Utils.findRequiredViewAsType(source, R.id.thunder, "field 'thunder'", ImageView.class);
        holder.batteryText = Utils.findRequiredViewAsType(source, R.id.batteryText, "field 'batteryText'", TextView.class);
        // The ten battery bars and the progress view are not bound here; the holder looks them up
        // itself.
        holder.dataFrom = Utils.findRequiredViewAsType(source, R.id.dataFrom, "field 'dataFrom'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Holding the holder in a local before nulling the field lets the fields be cleared while
        // a second unbind call will throw.
        deviceListAdapter.ViewHolderForProble tmp = this.holder;
        if (tmp == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;

            tmp.hspFavoriteDisplayname = null;
            tmp.hspFavoritedisplayLayout = null;
            tmp.devicedefaultimage = null;
            tmp.textViewMessage = null;
            tmp.battery = null;
            tmp.thunder = null;
            tmp.batteryText = null;
            tmp.dataFrom = null;
        }
    }
}
