/*
 * Shows and edits the notification settings of one device, named by the "mac" intent extra.
 * onCreate binds the views, builds a G1SettingPresenter with this activity as its view, then wires
 * the listeners in initViews. applySettings fills the views from values passed in, and setSwitch
 * shows or hides the save icon. Each edit reads the presenter's G1SettingViewBean, changes one
 * field and hands the bean back through setSettingBean. Nothing is saved until the save icon is
 * tapped or the back-press prompt is confirmed. The single dialog field tracks the open dialog, so
 * opening a new one first dismisses the old one.
 */
package com.telrivia.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.telrivia.activity.view.SettingsView;
import com.telrivia.bean.G1SettingViewBean;
import com.telrivia.presenter.G1SettingPresenter;
import com.telrivia.presenter.contract.G1SettingContract;
import com.telrivia.wedgit.jxchen.bleGatewayDialog.RequestDialog;
import com.telrivia.wedgit.jxchen.bleGatewayDialog.SettingTimeDialog;
import com.telrivia.wedgit.jxchen.bleGatewayDialog.VoiceBroadcastTimesDialog;
import com.tool.DisplayUtils;

import java.util.Date;

public class G1NotifySettingActivity extends BaseActivity implements SettingsView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_save)
    ImageView ivSave;

    @BindView(R.id.switch_wake_up_screen)
    Switch switchWakeUpScreen;

    @BindView(R.id.switch_voice_broadcast)
    Switch switchVoiceBroadcast;
    @BindView(R.id.tv_broadcast_times)
    TextView tvBroadcastTimes;
    @BindView(R.id.seekBar_volume)
    SeekBar seekBarVolume;
    @BindView(R.id.group_voice_broadcast)
    Group groupVoiceBroadcast;

    @BindView(R.id.tv_disconnect_notify)
    TextView tvDisconnNotify;
    @BindView(R.id.switch_disconnect_notify)
    Switch switchDisconnNotify;

    @BindView(R.id.switch_dnd_by_msg)
    Switch switchDndByMsg;
    @BindView(R.id.tv_starttime_of_dnd)
    TextView tvStartTimeOfDnd;
    @BindView(R.id.tv_endtime_of_dnd)
    TextView tvEndTimeOfDnd;
    @BindView(R.id.group_time_of_dnd)
    Group groupTimeOfDnd;


    /**
     * Created in onCreate before initViews, because every listener and click handler calls it. It
     * is released in onDestroy.
     */
    G1SettingContract settingPresenter;

    /**
     * Holds the most recent dialog shown (broadcast times, DND time or save prompt). Opening
     * another dismisses it first, and onDestroy dismisses it.
     */
    Dialog dialog;

    /**
     * Shows or hides the voice-broadcast group and moves the disconnect-notify label to match. Its
     * top margin is 177.5dp when the group is visible and 34.5dp when it is gone. If the label's
     * layout params are not margin params, only the visibility changes.
     */
    private void updateVoiceBroadcastLayout(boolean checked) {
        ViewGroup.LayoutParams layoutParams = tvDisconnNotify.getLayoutParams();
        ViewGroup.MarginLayoutParams params;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            params = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            params = null;
        }
        if (checked) {
            groupVoiceBroadcast.setVisibility(View.VISIBLE);
            if (params != null) {
                // setMargins also sets the left, right and bottom margins to 0, not only the top.
                params.setMargins(
                        0,
                        DisplayUtils.dipToPxRounded(this, 177.5f),
                        0,
                        0
                );
            }
        } else {
            groupVoiceBroadcast.setVisibility(View.GONE);
            if (params != null) {
                params.setMargins(
                        0,
                        DisplayUtils.dipToPxRounded(this, 34.5f),
                        0,
                        0
                );
            }

        }
    }

    /**
     * Must run after ButterKnife.bind and after settingPresenter is assigned, since every listener
     * set here uses both.
     */
    public void initViews() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Each switch listener first checks presenter readiness. If not ready, it shows the
        // getOfflineMessage() text, flips the switch back and leaves the bean untouched.
        switchWakeUpScreen.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!settingPresenter.isOnline()) {
                Toast.makeText(this, settingPresenter.getOfflineMessage(), Toast.LENGTH_SHORT).show();
                // Reverts the user's flip. CompoundButton does not notify the listener again while
                // it is already broadcasting, so this does not re-enter the listener.
                switchWakeUpScreen.setChecked(!isChecked);
                return;
            }
            G1SettingViewBean bean = settingPresenter.getSettingBean();
            bean.setWakeupScreen(isChecked);
            settingPresenter.setSettingBean(bean);
        });

        switchVoiceBroadcast.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!settingPresenter.isOnline()) {
                Toast.makeText(this, settingPresenter.getOfflineMessage(), Toast.LENGTH_SHORT).show();
                switchVoiceBroadcast.setChecked(!isChecked);
                return;
            }
            // The layout is adjusted even before the bean is changed, so the screen reflects the
            // switch at once.
            updateVoiceBroadcastLayout(isChecked);
            G1SettingViewBean bean = settingPresenter.getSettingBean();
            bean.setVoiceBroadcast(isChecked);
            settingPresenter.setSettingBean(bean);
        });

        switchDndByMsg.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!settingPresenter.isOnline()) {
                Toast.makeText(this, settingPresenter.getOfflineMessage(), Toast.LENGTH_SHORT).show();
                switchDndByMsg.setChecked(!isChecked);
                return;
            }
            // The DND start and end rows are shown only while DND is on.
            if (isChecked) {
                groupTimeOfDnd.setVisibility(View.VISIBLE);
            } else {
                groupTimeOfDnd.setVisibility(View.GONE);
            }
            G1SettingViewBean bean = settingPresenter.getSettingBean();
            bean.setDnd(isChecked);
            settingPresenter.setSettingBean(bean);
        });

        switchDisconnNotify.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!settingPresenter.isOnline()) {
                Toast.makeText(this, settingPresenter.getOfflineMessage(), Toast.LENGTH_SHORT).show();
                switchDisconnNotify.setChecked(!isChecked);
                return;
            }
            // Turning the notification off goes through a confirmation. This branch leaves the
            // bean alone and hands the decision to showConfirmDialog with a G1NotifyCallback.
            // Turning it on writes the bean directly.
            if (!isChecked) {
                showConfirmDialog("", getString(R.string.activity_g1_notify_setting_reuqest_disconnect_notification)
                        , getString(R.string.ok), getString(R.string.cancel)
                        , new G1NotifyCallback(this, isChecked));
            } else {
                G1SettingViewBean bean = settingPresenter.getSettingBean();
                bean.setDisconnNotify(isChecked);
                settingPresenter.setSettingBean(bean);
            }
        });

        // Only onStopTrackingTouch acts, so dragging has no effect until the finger is lifted.
        seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!settingPresenter.isOnline()) {
                    Toast.makeText(G1NotifySettingActivity.this, settingPresenter.getOfflineMessage(), Toast.LENGTH_SHORT).show();

                    // When offline, puts the bar back at the bean's level, clamped to 1..3, using
                    // progress = (level - 1) * 50. For example, level 2 gives 50, and a stored 7
                    // clamps to 3 and gives 100.
                    int current = settingPresenter.getSettingBean().getBroadcastVolume();
                    if (current < 1) {
                        current = 1;
                    } else if (current > 3) {
                        current = 3;
                    }
                    seekBar.setProgress(( current - 1) * 50);
                    return;
                }
                // Snap the seek bar to one of three volume levels
                int progress = seekBar.getProgress();
                // Snaps to three steps. Progress 0–32 becomes 0 (level 1), 33–65 becomes 50 (level
                // 2), and 66 or more becomes 100 (level 3). For example, releasing at 40 snaps to
                // 50, level 2.
                int newLevel = 3;
                if (progress < 33) {
                    progress = 0;
                    newLevel = 1;
                } else if (progress < 66) {
                    progress = 50;
                    newLevel = 2;
                } else {
                    progress = 100;
                }
                seekBar.setProgress(progress);
                G1SettingViewBean bean = settingPresenter.getSettingBean();
                // The bean is only handed back when the level actually changes, so releasing on
                // the same step sends nothing.
                if (bean.getBroadcastVolume() != newLevel) {
                    bean.setBroadcastVolume(newLevel);
                    settingPresenter.setSettingBean(bean);
                }
            }
        });

    }

    /**
     * onBackPressed treats a visible save icon as meaning there are unsaved changes.
     */
    @Override
    public void setSwitch(boolean setting) {
        ivSave.setVisibility(setting ? View.VISIBLE : View.GONE);
    }


    /**
     * The local id is 0 for clicks that need no time dialog, 1 for the DND start time and 2 for
     * the DND end time. The time dialog is built after the switch.
     */
    @OnClick({R.id.iv_save, R.id.tv_broadcast_times_title, R.id.tv_broadcast_times, R.id.tv_starttime_of_dnd, R.id.tv_endtime_of_dnd})
    public void onClick(View v) {
        int id = 0;

        switch (v.getId()) {
            case R.id.iv_save:
                // Saving is not gated by isOnline here, unlike the other actions.
                settingPresenter.saveSettings();
                break;
            case R.id.tv_starttime_of_dnd:
                id = 1;
                break;
            case R.id.tv_endtime_of_dnd:
                id = 2;
                break;
            case R.id.tv_broadcast_times_title:
            case R.id.tv_broadcast_times:
                if (!settingPresenter.isOnline()) {
                    Toast.makeText(this, settingPresenter.getOfflineMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The lambda captures this bean instance, and that same object is written and
                // passed back when the user picks a count.
                G1SettingViewBean bean = settingPresenter.getSettingBean();
                dialog = new VoiceBroadcastTimesDialog(this, bean.getBroadcastTime(), times -> {
                    bean.setBroadcastTime(times);
                    settingPresenter.setSettingBean(bean);
                    tvBroadcastTimes.setText(getString(R.string.activity_g1_notify_setting_voice_times, times + ""));
                });
                // create() comes before show() so the dialog's content is built first.
                dialog.create();
                dialog.show();
                break;
            default:
                break;
        }

        if (id > 0) {
            if (!settingPresenter.isOnline()) {
                Toast.makeText(this, settingPresenter.getOfflineMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            // Copies id into a variable that is never reassigned, because id itself is reassigned
            // above and so cannot be captured by the lambda.
            int dateTimeType = id;
            SettingTimeDialog timeDiaog = new SettingTimeDialog(this);
            Date date = dateTimeType == 1 ?
                    settingPresenter.getSettingBean().getDndStart() : settingPresenter.getSettingBean().getDndEnd();
            timeDiaog.setInitialDate(date);
            timeDiaog.setTitleText(getString(dateTimeType == 1 ? R.string.start_time : R.string.end_time));
            timeDiaog.setListener((dateText, date1) -> {
                G1SettingViewBean bean = settingPresenter.getSettingBean();
                if (dateTimeType == 1) {
                    // Tries the new start time, then compares the formatted start and end strings.
                    // If they are equal, it restores the previous start, shows a toast and returns
                    // without updating the label or the presenter. For example, picking a start
                    // that formats the same as the current end is rejected.
                    Date date11 = bean.getDndStart();
                    bean.setDndStart(date1);
                    if (bean.getDndStartStr().equals(bean.getDndEndStr())) {
                        bean.setDndStart(date11);
                        Toast.makeText(this, R.string.settingFeedNotifyActivity_effectivetime_invalid, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    tvStartTimeOfDnd.setText(bean.getDndStartStr());
                } else {
                    Date date12 = bean.getDndEnd();
                    bean.setDndEnd(date1);
                    if (bean.getDndEndStr().equals(bean.getDndStartStr())) {
                        bean.setDndEnd(date12);
                        Toast.makeText(this, R.string.settingFeedNotifyActivity_effectivetime_invalid, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    tvEndTimeOfDnd.setText(bean.getDndEndStr());
                }
                // Reached only when the new time differs from the other end, checked by formatted
                // string.
                settingPresenter.setSettingBean(bean);
            });
            timeDiaog.setShowDate(false);
            dialog = timeDiaog;
            timeDiaog.create();
            // getWindow is called after create() and sets the time picker to open at the bottom of
            // the screen.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g1_notify_setting);
        ButterKnife.bind(this);
        // The device address comes from the "mac" extra, which G1SettingActivity supplies when it
        // starts this screen.
        settingPresenter = new G1SettingPresenter(this, this, getIntent().getStringExtra("mac"));
        initViews();
    }

    @Override
    public void onBackPressed() {
        // With unsaved changes, back opens a prompt instead of leaving. Confirming calls
        // saveSettings and stays on this screen. Cancelling finishes without saving.
        if (ivSave.getVisibility() == View.VISIBLE) {
            if (dialog != null)
                dialog.dismiss();
            dialog = new RequestDialog(this, getString(R.string.activity_g1_notify_setting_sure_save), () -> {
                settingPresenter.saveSettings();
            });
            ((RequestDialog) dialog).setCancelListener(() -> finish());
            dialog.create();
            dialog.show();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any open dialog so it does not outlive the activity window, then releases the
        // presenter.
        if (dialog != null) {
            dialog.dismiss();
        }
        settingPresenter.release();
    }

    @Override
    public void applySettings(boolean wakeupScreen, boolean voiceBroadcast, int broadcastTimes, int broadcastVolume, boolean disconnNotify, boolean dnd, String startTime, String endTime) {
        // When a value differs from the current state, setChecked here runs the matching listener
        // from initViews, including its online check and the bean write.
        switchWakeUpScreen.setChecked(wakeupScreen);
        switchWakeUpScreen.setVisibility(View.VISIBLE);

        switchVoiceBroadcast.setChecked(voiceBroadcast);
        switchVoiceBroadcast.setVisibility(View.VISIBLE);
        tvBroadcastTimes.setText(getString(R.string.activity_g1_notify_setting_voice_times, broadcastTimes + ""));
        updateVoiceBroadcastLayout(voiceBroadcast);
        // Converts the 1-based volume level to a step of 0..2, then to progress in steps of 50.
        // For example, 3 gives 100, and 0 becomes -1, clamps to 0 and gives 0.
        broadcastVolume--;
        if (broadcastVolume < 0) {
            broadcastVolume = 0;
        } else if (broadcastVolume > 2) {
            broadcastVolume = 2;
        }
        seekBarVolume.setProgress(broadcastVolume * 50);

        switchDisconnNotify.setChecked(disconnNotify);
        switchDisconnNotify.setVisibility(View.VISIBLE);

        switchDndByMsg.setChecked(dnd);
        switchDndByMsg.setVisibility(View.VISIBLE);
        tvStartTimeOfDnd.setText(startTime);
        tvEndTimeOfDnd.setText(endTime);
        if (dnd) {
            groupTimeOfDnd.setVisibility(View.VISIBLE);
        } else {
            groupTimeOfDnd.setVisibility(View.GONE);
        }

    }
}
