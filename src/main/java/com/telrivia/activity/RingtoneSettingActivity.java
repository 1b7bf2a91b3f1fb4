/*
 * Shows and edits the current user's alarm duration setting. onCreate binds the views, then
 * initSettings finds the username from the session or, failing that, the local database. It loads
 * that user's GeneralSettingBean from preferences keyed by the username, and the toolbar and label
 * are set up only when that object exists. Tapping the duration row opens a two-item list whose
 * chosen index is stored as the duration and written back under the same key.
 */
package com.telrivia.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.telrivia.bean.GeneralSettingBean;
import com.telrivia.bean.userbean;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;

import core.session.UserSession;

public class RingtoneSettingActivity extends BaseActivity {
    SharedPreferencesModel preferences;
    String username;
    GeneralSettingBean generalSetting;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.textView_duration)
    TextView textViewDuration;

    private void initSettings() {
        preferences = new SharedPreferencesModel(this);
        //初始化username
        if (UserSession.getInstance().getUser() != null) {
            // The in-memory session user wins; the database is only consulted when the session has
            // none.
            username = UserSession.getInstance().getUser().getUsername();
        } else {
            userbean user = new DbModelImpl().getCurrentUser();
            // With no user at all the activity finishes and leaves generalSetting null, which
            // onCreate checks before touching the toolbar.
            if (user == null) {
                finish();
                return;
            }
            username = user.getUsername();
        }
        //初始化generalSetting
        generalSetting = preferences.getValue(username, GeneralSettingBean.class);
        // A missing entry is replaced by a default bean and stored at once, so the label and the
        // dialog handler always work on a non-null setting under this user's key.
        if (generalSetting == null) {
            generalSetting = new GeneralSettingBean(this);
            preferences.putValue(username, generalSetting, GeneralSettingBean.class);
        }
    }

    private void refreshDurationLabel() {
        int duration = generalSetting.getNotifyAlarmDuration();
        // Duration 0 shows the half-minute text and 1 the ring-all-the-time text; any other value
        // leaves the label as the layout set it.
        switch (duration) {
            case 0:
                textViewDuration.setText(R.string.half_min);
                break;
            case 1:
                textViewDuration.setText(R.string.all_time_ring);
                break;
        }
    }

    public void setupToolbar() {
        toolbar.setTitle(R.string.ringtone_setting);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener((v) -> onBackPressed());
        refreshDurationLabel();
    }

    @OnClick(R.id.view_duration)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_duration:
                // 实例化构建器
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // 设置构建器的参数
                builder.setItems(new String[]{getString(R.string.half_min), getString(R.string.all_time_ring)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The item index doubles as the stored value (0 = half minute, 1 = always
                        // ring), matching refreshDurationLabel; picking the current value skips
                        // the write and the refresh.
                        if (which != generalSetting.getNotifyAlarmDuration()) {
                            generalSetting.setNotifyAlarmDuration(which);
                            preferences.putValue(username, generalSetting, GeneralSettingBean.class);
                            refreshDurationLabel();
                        }
                    }
                });
                // 使用构建器创建出对话框对象
                builder.create().show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone_setting);
        ButterKnife.bind(this);
        // Binding must come first so the toolbar and label fields exist, and initSettings must run
        // before setupToolbar because refreshDurationLabel reads generalSetting.
        initSettings();
        // no user found: the activity is already finishing
        if (generalSetting == null) {
            return;
        }
        setupToolbar();
    }
}
