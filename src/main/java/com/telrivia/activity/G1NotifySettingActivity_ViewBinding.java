/*
 * Finds each view of G1NotifySettingActivity by resource id in a root view, stores it in the
 * activity's fields, and routes clicks on five views to the activity's onClick. unbind reverses
 * this: it clears the fields, removes the click listeners and then lets the base binding clean up.
 * The target field doubles as the bound flag, so a second unbind fails.
 */
package com.telrivia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;

import butterknife.internal.Utils;

import com.telrivia.R;

public class G1NotifySettingActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Becomes null in unbind, and a null target is how a second unbind is detected.
     */
    private G1NotifySettingActivity target;

    /**
     * These clickable views are kept only so unbind can remove their listeners.
     */
    private View viewIvSave;
    private View viewTvBroadcastTimesTitle;
    private View viewTvBroadcastTimes;
    private View viewTvEndTimeOfDnd;
    private View viewTvStartTimeOfDnd;

    /**
     * With no root given, the lookup starts from the activity window's decor view.
     */
    public G1NotifySettingActivity_ViewBinding(G1NotifySettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public G1NotifySettingActivity_ViewBinding(final G1NotifySettingActivity target, View source) {
        // The base binding receives the root view's context and binds the parts it declares.
        super(target, source.getContext());

        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The description string appears in the error that ButterKnife's Utils throws when the id
        // is missing or the view has the wrong type.
        View view = Utils.findRequiredView(source, R.id.iv_save, "field 'ivSave' and method 'onClick'");
        target.ivSave = Utils.castView(view, R.id.iv_save, "field 'ivSave'", ImageView.class);
        viewIvSave = view;
        // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous
        // one has been handled on the main thread, so a double tap does not open two dialogs.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.switchWakeUpScreen = Utils.findRequiredViewAsType(source, R.id.switch_wake_up_screen, "field 'switchWakeUpScreen'", Switch.class);
        target.switchVoiceBroadcast = Utils.findRequiredViewAsType(source, R.id.switch_voice_broadcast, "field 'switchVoiceBroadcast'", Switch.class);
        view = Utils.findRequiredView(source, R.id.tv_broadcast_times, "field 'tvBroadcastTimes' and method 'onClick'");
        target.tvBroadcastTimes = Utils.castView(view, R.id.tv_broadcast_times, "field 'tvBroadcastTimes'", TextView.class);
        viewTvBroadcastTimes = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.seekBarVolume = Utils.findRequiredViewAsType(source, R.id.seekBar_volume, "field 'seekBarVolume'", SeekBar.class);
        target.groupVoiceBroadcast = Utils.findRequiredViewAsType(source, R.id.group_voice_broadcast, "field 'groupVoiceBroadcast'", Group.class);
        target.tvDisconnNotify = Utils.findRequiredViewAsType(source, R.id.tv_disconnect_notify, "field 'tvDisconnNotify'", TextView.class);
        target.switchDisconnNotify = Utils.findRequiredViewAsType(source, R.id.switch_disconnect_notify, "field 'switchDisconnNotify'", Switch.class);
        target.switchDndByMsg = Utils.findRequiredViewAsType(source, R.id.switch_dnd_by_msg, "field 'switchDndByMsg'", Switch.class);
        view = Utils.findRequiredView(source, R.id.tv_starttime_of_dnd, "field 'tvStartTimeOfDnd' and method 'onClick'");
        target.tvStartTimeOfDnd = Utils.castView(view, R.id.tv_starttime_of_dnd, "field 'tvStartTimeOfDnd'", TextView.class);
        viewTvStartTimeOfDnd = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_endtime_of_dnd, "field 'tvEndTimeOfDnd' and method 'onClick'");
        target.tvEndTimeOfDnd = Utils.castView(view, R.id.tv_endtime_of_dnd, "field 'tvEndTimeOfDnd'", TextView.class);
        viewTvEndTimeOfDnd = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.groupTimeOfDnd = Utils.findRequiredViewAsType(source, R.id.group_time_of_dnd, "field 'groupTimeOfDnd'", Group.class);
        // The title has a click route but no field, so it is only stored for listener removal.
        view = Utils.findRequiredView(source, R.id.tv_broadcast_times_title, "method 'onClick'");
        viewTvBroadcastTimesTitle = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Throws IllegalStateException if called twice. Otherwise it nulls every field so the activity
     * no longer holds the views.
     */
    public void unbind() {
        G1NotifySettingActivity target = this.target;

        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.toolbar = null;
        target.ivSave = null;
        target.switchWakeUpScreen = null;
        target.switchVoiceBroadcast = null;
        target.tvBroadcastTimes = null;
        target.seekBarVolume = null;
        target.groupVoiceBroadcast = null;
        target.tvDisconnNotify = null;
        target.switchDisconnNotify = null;
        target.switchDndByMsg = null;
        target.tvStartTimeOfDnd = null;
        target.tvEndTimeOfDnd = null;
        target.groupTimeOfDnd = null;

        // Listeners are removed so the views no longer hold references back to the activity.
        viewIvSave.setOnClickListener(null);
        viewIvSave = null;
        viewTvBroadcastTimes.setOnClickListener(null);
        viewTvBroadcastTimes = null;
        viewTvStartTimeOfDnd.setOnClickListener(null);
        viewTvStartTimeOfDnd = null;
        viewTvEndTimeOfDnd.setOnClickListener(null);
        viewTvEndTimeOfDnd = null;
        viewTvBroadcastTimesTitle.setOnClickListener(null);
        viewTvBroadcastTimesTitle = null;

        // The base binding is cleared last, after this class's own fields.
        super.unbind();
    }
}
