/*
 * Hosts one settings page for a device inside a ViewPager; the page is chosen by the "type" intent
 * extra. onCreate binds the views. initFragments then reads the device bean, the type and the auth
 * flag from the intent, builds a TesterPresenter, and picks the matching fragment and title.
 * initToolbarAndPager shows that fragment and title. The fragments report user choices through the
 * listener interfaces this activity implements, and each of those is forwarded to the presenter.
 * The ResultView methods setEnabled and setResultCode push results back into the tester or diaper
 * fragment.
 */
package com.telrivia.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivia.R;
import com.telrivia.activity.view.ResultView;
import com.telrivia.adapter.FragmentTitleAdapter;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.presenter.TesterPresenter;
import com.telrivia.presenter.contract.UpgradeCallback;
import com.telrivia.fragment.ChooseDiaperFragment;
import com.telrivia.fragment.ProbleSettingExpandFragment;
import com.telrivia.fragment.TesterPorjectFragment;

import java.util.ArrayList;
import java.util.List;

public class ProbleSettingExpandActivity extends BaseActivity implements ResultView
        , TesterPorjectFragment.OnAgreementListener
        , ChooseDiaperFragment.DiaperModeListener, ProbleSettingExpandFragment.DiaperTypeListener{
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.viewPager) ViewPager viewPager;

    private String pageTitle;
    private List<Fragment> fragmentList;
    private String settingType;
    /**
     * Comes from the "isAuth" extra, false when absent, and is passed on to the presenter.
     */
    private boolean authorized;
    private IPhoneAndDeviceBean deviceBean;
    /**
     * Kept so setEnabled can update the page; stays null unless the type is "testerProject".
     */
    TesterPorjectFragment testerProjectFragment;
    /**
     * Created only for the "diaper" type when a saved mode is above 0; setResultCode writes into
     * it.
     */
    ChooseDiaperFragment diaperFragment;
    /**
     * Created only after the extras check passes; if the activity finished early it stays null,
     * which onDestroy checks.
     */
    UpgradeCallback presenter;

    private void initFragments() {
        // Created before any early return, so initToolbarAndPager, which still runs after
        // finish(), gets an empty list rather than null.
        fragmentList = new ArrayList<>();
        try{
            // A wrong extra type makes the cast throw; the catch then finishes the activity and
            // returns.
            deviceBean = (IPhoneAndDeviceBean)getIntent().getSerializableExtra("PhoneAndDeviceBean");
            settingType = getIntent().getStringExtra("type");
            authorized = getIntent().getBooleanExtra("isAuth", false);
        }catch(Exception e){
            e.printStackTrace();
            finish();
            return;
        }

        // Without a device name or a type there is nothing to show. finish() only schedules the
        // close, so onCreate still continues with an empty page list and a null title.
        if(deviceBean==null || deviceBean.getName()==null || settingType==null){
            finish();
            return;
        }
        presenter = new TesterPresenter(this, this, deviceBean.getName(), authorized);
        // Tester project page: its fragment gets the saved joined state (false when absent) and
        // the agreement text.
        if(settingType.equals("testerProject")) {
            pageTitle = getString(R.string.tester_project);
            testerProjectFragment = TesterPorjectFragment.newInstance(getIntent().getBooleanExtra("testerState", false),
                    getIntent().getStringExtra("testerAgreement"));
            fragmentList.add(testerProjectFragment);
        } else {
            switch(settingType){
                case "baby":
                    pageTitle = getString(R.string.baby_info);
                    fragmentList.add(ProbleSettingExpandFragment.newInstance(settingType, deviceBean));
                    break;
                case "diaper":
                    // A diaperMode above 0 means a mode was saved before, so the mode chooser
                    // opens with it. Zero, the default when the extra is absent, shows the general
                    // diaper settings fragment instead. For example, diaperMode 2 opens
                    // ChooseDiaperFragment with mode 2.
                    int lastDiaperMode = getIntent().getIntExtra("diaperMode", 0);
                    if(lastDiaperMode>0){
                        pageTitle = getString(R.string.select_diaper_mode);
                        diaperFragment = ChooseDiaperFragment.createWithMode(lastDiaperMode);
                        fragmentList.add(diaperFragment);
                    } else {
                        pageTitle = getString(R.string.diaper2);
                        fragmentList.add(ProbleSettingExpandFragment.newInstance(settingType, deviceBean));
                    }
                    break;
                case "msgAndAlert":
                    pageTitle = getString(R.string.messageALertSetting);
                    fragmentList.add(ProbleSettingExpandFragment.newInstance(settingType, deviceBean));
                    break;
                case "autoConnect":
                    pageTitle = getString(R.string.auto_connection_device);
                    fragmentList.add(ProbleSettingExpandFragment.newInstance(settingType, deviceBean));
                    break;
                // An unknown type leaves the list empty and the title null, so the pager shows no
                // page.
                default:
                    break;
            }
        }
    }

    public void initToolbarAndPager(){
        toolbar.setTitle(pageTitle);
        // setSupportActionBar installs the toolbar before getSupportActionBar is asked for it to
        // enable the up arrow.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The up arrow behaves like the back button.
                onBackPressed();
            }
        });

       viewPager.setAdapter(new FragmentTitleAdapter(getSupportFragmentManager(), fragmentList));
    }

    /**
     * These callbacks only forward the fragment's choice to the presenter, which exists whenever a
     * fragment was added.
     */
    @Override
    public void onAgreementChanged(boolean isJoining) {
        presenter.setTesterJoined(isJoining);
    }

    @Override
    public void onModeConfirmed(int lastDiaperMode) {
    }

    @Override
    public void onDisposableDiaperSelected(String isChanged) {
        presenter.onDisposableDiaperChosen(isChanged);
    }

    @Override
    public void onClothDiaperSelected(String isChanged) {
        presenter.onClothDiaperChosen(isChanged);
    }

    @Override
    public void setEnabled(boolean isJoining) {
        // Skips the update when the tester page was never created or its fragment is not attached
        // yet.
        if(testerProjectFragment!=null && testerProjectFragment.isAdded()){
            testerProjectFragment.setJoined(isJoining);
        }
    }

    @Override
    public void setResultCode(int resultCode) {
        diaperFragment.setDiaperMode(resultCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proble_setting_expand);
        ButterKnife.bind(this);

        // Order matters: the fragments and title must exist before the toolbar and pager are set
        // up.
        initFragments();
        initToolbarAndPager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the presenter is not created when the activity finished early for missing extras
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onModeChanged(int lastDiaperMode, String isChanged) {
        presenter.saveVentilateMode(lastDiaperMode, isChanged);
    }
}
