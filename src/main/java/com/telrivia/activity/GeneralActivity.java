/*
 * Shows and edits three general settings: temperature unit, map type and alert sound. initViews
 * asks the presenter to load the stored settings, and showGeneralSetting fills in the labels and
 * remembers the current sound's position. A tap on any of the three setting rows opens that row's
 * dialog. The temperature and map dialogs pass the chosen index to the presenter. The sound dialog
 * plays each sound as it is checked, saves the checked one on OK and stops playback whenever it
 * closes. The six sounds appear in the same order in three places (radio button ids, raw resources
 * and labels), and these must stay aligned.
 */
package com.telrivia.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.telrivia.activity.view.GeneralSettingView;
import com.telrivia.bean.GeneralSettingBean;
import com.telrivia.presenter.GeneralSettingPresenter;
import com.telrivia.presenter.contract.SwitchView;

public class GeneralActivity extends BaseActivity implements GeneralSettingView {
    /**
     * Typed as the SwitchView contract, and set in initPresenter before initViews uses it.
     */
    private SwitchView presenter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.textViewTemperatureUnit)
    TextView textViewTemperatureUnit;
    @BindView(R.id.textViewAlertSound)
    TextView textViewAlertSound;
    @BindString(R.string.general)
    String title;
    @BindView(R.id.textViewMapType)
    TextView textViewMapType;
    @BindString(R.string.baidu_map)
    String baiduMap;
    @BindView(R.id.abcdefg)
    Button abcdefg;
    /**
     * Position of the saved sound among the six radio buttons, from 0 to 5. It stays -1 until
     * showGeneralSetting matches a known sound, and while it is -1 the sound dialog opens with
     * nothing checked.
     */
    private int selectedSoundIndex = -1;
    @OnClick({R.id.layoutAlertMusicSetting, R.id.layoutMapSetting, R.id.layoutTemperatureSetting})
    public void onViewClicked(View view) {
        // Ids not in the list match no case and do nothing.
        switch (view.getId()) {
            case R.id.layoutTemperatureSetting:
                showTemperatureDialog();
                break;
            case R.id.layoutMapSetting:
                showMapDialog();
                break;
            case R.id.layoutAlertMusicSetting:
                showAlertSoundDialog();
                break;
        }

    }

    private void showAlertSoundDialog() {
        // A fresh layout is inflated on every call, so the initial check comes only from
        // selectedSoundIndex and not from an earlier dialog.
        View view1 = getLayoutInflater().inflate(R.layout.dialog_layout_alert_sound_select, null);
        final RadioGroup radioGroup = view1.findViewById(R.id.radioGroupAlertSelect);
        // The initial check is set before the listener is attached, so opening the dialog does not
        // play a sound.
        switch (selectedSoundIndex) {
            case 0:
                radioGroup.check(R.id.radioButton);
                break;
            case 1:
                radioGroup.check(R.id.radioButton2);

                break;
            case 2:
                radioGroup.check(R.id.radioButton3);

                break;
            case 3:
                radioGroup.check(R.id.radioButton4);

                break;
            case 4:
                radioGroup.check(R.id.radioButton5);

                break;
            case 5:
                radioGroup.check(R.id.radioButton6);

                break;
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.d("GeneralActivity", "onCheckedChanged: ");
                if (checkedId == R.id.radioButton) {
                    presenter.playRingtone(R.raw.basic_bell);
                } else if (checkedId == R.id.radioButton2) {
                    presenter.playRingtone(R.raw.goodmorning);
                } else if (checkedId == R.id.radioButton3) {
                    presenter.playRingtone(R.raw.jewel);
                } else if (checkedId == R.id.radioButton4) {
                    presenter.playRingtone(R.raw.marbles);
                } else if (checkedId == R.id.radioButton5) {
                    presenter.playRingtone(R.raw.s_charming_bell);
                } else if (checkedId == R.id.radioButton6) {
                    presenter.playRingtone(R.raw.s_chirps);
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view1);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The checked id is read when OK is pressed. If nothing is checked, no case
                // matches and nothing is saved.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.radioButton:
                        presenter.saveRingtone(R.raw.basic_bell);

                        break;
                    case R.id.radioButton2:
                        presenter.saveRingtone(R.raw.goodmorning);

                        break;
                    case R.id.radioButton3:
                        presenter.saveRingtone(R.raw.jewel);

                        break;
                    case R.id.radioButton4:
                        presenter.saveRingtone(R.raw.marbles);

                        break;
                    case R.id.radioButton5:
                        presenter.saveRingtone(R.raw.s_charming_bell);

                        break;
                    case R.id.radioButton6:
                        presenter.saveRingtone(R.raw.s_chirps);

                        break;
                }
            }
        });
        // Cancel has no listener and only closes the dialog.
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        Dialog dialog = builder.create();
        // The dismiss listener stops the preview whether the dialog was closed by OK or by Cancel.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                presenter.stopRingtone();
            }
        });
        // Back and outside taps are disabled, so the dialog closes only through OK or Cancel, and
        // both of these run the dismiss listener.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showMapDialog() {
        // Index 0 is the fixed label Google Map and index 1 is the baiduMap string. The index is
        // what setMapType receives.
        final String[] stringList = new String[]{"Google Map", baiduMap};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(stringList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The label changes only when setMapType returns true, so a change the presenter
                // refuses leaves the old label in place.
                if (presenter.setMapType(which)) {
                    textViewMapType.setText(stringList[which]);
                }
            }
        });
        builder.create().show();
    }

    private void showTemperatureDialog() {
        // The chosen index goes straight to setTemperatureUnit. Index 0 is the same label that
        // showGeneralSetting shows for unit 0.
        final String[] group = new String[]{"\u2103", "\u2109"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(group, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.setTemperatureUnit(which);
                // Unlike the map dialog, this updates the label without checking any result.
                textViewTemperatureUnit.setText(group[which]);
            }
        });
        builder.create().show();
    }

    private void initPresenter() {
        presenter = new GeneralSettingPresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);
        // Binding has to come before initViews, which uses the bound toolbar and title.
        ButterKnife.bind(this);
        initPresenter();
        initViews();
    }

    public void initViews() {
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The loaded settings come back through showGeneralSetting.
        presenter.loadSettings();
    }

    @Override
    public void showGeneralSetting(GeneralSettingBean generalSettingBean) {
        // Unit 0 shows the first unit label, and any other value shows the second.
        if (generalSettingBean.getTemperature_unit() == 0) {
            textViewTemperatureUnit.setText("\u2103");
        } else {
            textViewTemperatureUnit.setText("\u2109");
        }
        // Both map labels here are fixed text, not the bound baiduMap string.
        if (generalSettingBean.isGoogleMap()) {
            textViewMapType.setText("Google Map");
        } else {
            textViewMapType.setText("\u767e\u5ea6\u5730\u56fe");
        }
        // Maps the saved raw resource id to its radio position and label. For example, R.raw.jewel
        // gives index 2, so the dialog later checks radioButton3. An id that matches none of the
        // six leaves both the index and the label unchanged.
        if (generalSettingBean.getPlayMusicID() == R.raw.basic_bell) {
            selectedSoundIndex = 0;
            textViewAlertSound.setText("Basic bell");
        } else if (generalSettingBean.getPlayMusicID() == R.raw.goodmorning) {
            selectedSoundIndex = 1;
            textViewAlertSound.setText("Good Morning");
        } else if (generalSettingBean.getPlayMusicID() == R.raw.jewel) {
            selectedSoundIndex = 2;
            textViewAlertSound.setText("Jewel");
        } else if (generalSettingBean.getPlayMusicID() == R.raw.marbles) {
            selectedSoundIndex = 3;
            textViewAlertSound.setText("Marbles");
        } else if (generalSettingBean.getPlayMusicID() == R.raw.s_charming_bell) {
            selectedSoundIndex = 4;
            textViewAlertSound.setText("S Charming bell");
        } else if (generalSettingBean.getPlayMusicID() == R.raw.s_chirps) {
            selectedSoundIndex = 5;
            textViewAlertSound.setText("S Chirps");

        }
    }

}
