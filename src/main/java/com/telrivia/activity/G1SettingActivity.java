/*
 * Serves as the settings menu for one device, using the nickname, fwVersion and mac intent extras.
 * Clicks on any of the three views in a row (container, icon or text) open the matching screen and
 * pass the mac along. The WLAN and unbind actions go through G1UnbindPresenter, and
 * openWifiSettings, the ConfirmView callback, starts the WLAN screen. A nickname edited in the
 * device-info screen comes back through onActivityResult and is used for later launches.
 */
package com.telrivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.telrivia.activity.view.ConfirmView;
import com.telrivia.presenter.G1UnbindPresenter;
import com.telrivia.presenter.contract.ContentCallback;

public class G1SettingActivity extends BaseActivity implements ConfirmView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * nickname is never null after loadIntentExtras, but fwVersion and mac may be.
     */
    String nickname;
    String fwVersion;
    String mac;

    /**
     * Created in loadIntentExtras, so onCreate must call that before any click or onDestroy can
     * reach it.
     */
    ContentCallback unbindPresenter;

    @Override
    public void openWifiSettings() {
        startActivity(new Intent(this, G1WifiSettingActivity.class).putExtra("mac", mac));
    }

    private void loadIntentExtras() {
        nickname = getIntent().getStringExtra("nickname");
        fwVersion = getIntent().getStringExtra("fwVersion");
        if (nickname == null) {
            nickname = "";
        }
        mac = getIntent().getStringExtra("mac");

        unbindPresenter = new G1UnbindPresenter(this, this);
    }

    public void initViews() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @OnClick({R.id.view_info, R.id.iv_info, R.id.tv_info
            , R.id.view_show, R.id.iv_show, R.id.tv_show
            , R.id.view_alert, R.id.iv_alert, R.id.tv_alert
            , R.id.view_wlan, R.id.iv_wlan, R.id.tv_wlan
            , R.id.button_unbind})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_info:
            case R.id.iv_info:
            case R.id.tv_info:
                // Request code 12789 is the one onActivityResult checks to pick up a changed
                // nickname.
                startActivityForResult(new Intent(this, G1DeviceInfoActivity.class)
                        .putExtra("mac", mac)
                                .putExtra("nickname", nickname)
                                .putExtra("fwVersion", fwVersion)
                        , 12789);
                // Passing 0 and 0 turns off the transition animation for the new screen.
                overridePendingTransition(0, 0);
                break;
            case R.id.view_show:
            case R.id.iv_show:
            case R.id.tv_show:
                startActivity(new Intent(this, G1DisplaySettingActivity.class)
                        .putExtra("mac", mac));
                overridePendingTransition(0, 0);
                break;
            case R.id.view_alert:
            case R.id.iv_alert:
            case R.id.tv_alert:
                startActivity(new Intent(this, G1NotifySettingActivity.class)
                        .putExtra("mac", mac));
                overridePendingTransition(0, 0);
                break;
            case R.id.view_wlan:
            case R.id.iv_wlan:
            case R.id.tv_wlan:
               // WLAN settings are not opened directly. The presenter first checks whether the
               // device is online.
               unbindPresenter.checkG1Online(mac);
                break;
            case R.id.button_unbind:
                unbindPresenter.confirmUnbind(mac, nickname);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g1_setting);
        ButterKnife.bind(this);
        loadIntentExtras();
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the device-info screen is used. A null nickname extra
        // keeps the current one.
        if (resultCode == RESULT_OK && requestCode == 12789) {
            String nickname = data.getStringExtra("nickname");
            if (nickname != null) {
                this.nickname = nickname;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in loadIntentExtras.
        unbindPresenter.release();
    }
}
