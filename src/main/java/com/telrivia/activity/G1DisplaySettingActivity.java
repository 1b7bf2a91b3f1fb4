/*
 * Hosts a two-page settings screen for one device, whose MAC arrives in the "mac" intent extra:
 * page 0 holds the main display settings and page 1 the info choices. Both fragments report back
 * through the listener methods here. Those methods check whether the presenter says the device is
 * online, then either switch pages, show the presenter's status message as a toast, or pass the
 * choice to the presenter. hideTitle, an interface callback, copies the presenter's current
 * default display and default baby into both fragments. Back steps from page 1 to page 0 before it
 * leaves the screen.
 */
package com.telrivia.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivia.R;
import com.telrivia.activity.view.NavigationView;
import com.telrivia.adapter.FragmentTitleAdapter;
import com.telrivia.presenter.contract.TimeRangeSelector;
import com.telrivia.presenter.G1DisplaySettingPresenter;
import com.telrivia.fragment.DisplayInfoSettingFragment;
import com.telrivia.fragment.MainDisplaySettingFragment;
import com.telrivia.wedgit.jxchen.bleGatewayDialog.SelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 主机显示设置（含info）
 */
public class G1DisplaySettingActivity extends BaseActivity
        implements NavigationView, MainDisplaySettingFragment.OnMainDisplaySettingListener, DisplayInfoSettingFragment.DisplayInfoSettingListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.textView_title)
    TextView tvTitle;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    FragmentTitleAdapter pagerAdapter;
    MainDisplaySettingFragment mainSettingFragment;
    DisplayInfoSettingFragment infoSettingFragment;

    /**
     * Created in onCreate with the MAC from the launching intent. Online checks, status messages
     * and stored choices on this screen all come from it.
     */
    TimeRangeSelector presenter;
    /**
     * Holds the last baby picker shown, so a repeat tap can dismiss it before opening another.
     */
    Dialog selectDialog;

    public void setupViews() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        mainSettingFragment = MainDisplaySettingFragment.newInstance("", "");
        infoSettingFragment = DisplayInfoSettingFragment.createWithIndex(-1);

        // The list order sets the page order: index 0 is the main page and index 1 the info page,
        // which onPageSelected and onBackPressed rely on.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(0, mainSettingFragment);
        fragments.add(1, infoSettingFragment);

        pagerAdapter = new FragmentTitleAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    tvTitle.setText(R.string.activity_g1_display_setting_title1);
                } else {
                    tvTitle.setText(R.string.activity_g1_display_setting_title2);
                    // Each time the info page is entered, its highlighted item is reset to the
                    // presenter's current default display.
                    infoSettingFragment.selectItem(presenter.getDefaultDisplay());
                }
            }
        });
        // Set directly because setCurrentItem(0) on a pager already at page 0 does not fire
        // onPageSelected.
        tvTitle.setText(R.string.activity_g1_display_setting_title1);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g1_display_setting);

        // Views must be bound before setupViews touches the toolbar and the pager.
        ButterKnife.bind(this);

        presenter = new G1DisplaySettingPresenter(this, this, getIntent().getStringExtra("mac"));
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    //info switch clicked
    @Override
    public void onInfoClicked() {
        // Page 1 opens only while the device is online; otherwise the presenter's status message
        // is shown instead.
        if (presenter.isOnline()) {
            viewPager.setCurrentItem(1);
        } else {
            Toast.makeText(this, presenter.getStatusMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConfirmed(int which) {
        presenter.setDefaultDisplay(which);
    }

    @Override
    public boolean canProceed() {
        return presenter.isOnline();
    }

    @Override
    public String getBlockedMessage() {
        return presenter.getStatusMessage();
    }

    //baby switch clicked
    @Override
    public void onBabyClicked() {
        if (!presenter.isOnline()) {
            Toast.makeText(this, presenter.getStatusMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // Does nothing when there are no babies or when the names and numbers lists differ in
        // length, since each row pairs a name with the number at the same index.
        if (presenter.getBabyNames() == null || presenter.getBabyNames().size() == 0
                || presenter.getBabyNos() == null || presenter.getBabyNos().size() != presenter.getBabyNames().size()) {
            return;
        }
        if (selectDialog != null) {
            selectDialog.dismiss();
        }

        List<String> dayLs = new ArrayList<>();
        for (int i = 0; i < presenter.getBabyNames().size(); i++) {
            int day = (Integer) presenter.getBabyNos().get(i);
            // Numbers under 10 get a leading zero: a baby with number 7 shows as "name-07", and
            // one with 12 as "name-12".
            String strDay = day < 10 ? "0" + day : "" + day;
            dayLs.add(presenter.getBabyNames().get(i) + "-" + strDay);
        }
        SelectDialog dialog = new SelectDialog(G1DisplaySettingActivity.this);
        dialog.create();
        dialog.setTitleText(getString(R.string.fragment_main_display_setting_baby));
        // The picked row index goes to the presenter as the new default baby, and the current
        // default index is preselected.
        dialog.setSelectListener(which -> presenter.setDefaultBaby(which));
        dialog.setItems(dayLs, presenter.getDefaultBabyIndex());
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        selectDialog = dialog;
        dialog.show();
    }

    //刷新显示的设置内容
    @Override
    public void hideTitle() {
        // Codes 0 to 4 choose the label on the main page; any other code leaves the previous label
        // in place.
        switch (presenter.getDefaultDisplay()) {
            case 0:
                mainSettingFragment.setInfoText(getString(R.string.fragment_display_info_setting_time));
                break;
            case 1://体征监测：体温
                mainSettingFragment.setInfoText(getString(R.string.fragment_display_info_setting_temperature));
                break;
            case 2://便便提醒
                mainSettingFragment.setInfoText(getString(R.string.fragment_display_info_setting_poop_reminder));
                break;
            case 3://尿尿提醒
                mainSettingFragment.setInfoText(getString(R.string.fragment_display_info_setting_pee_reminder));
                break;
            case 4://喂养提醒
                mainSettingFragment.setInfoText(getString(R.string.fragment_display_info_setting_feed_reminder));
                break;
        }

        //选中宝宝
        if (presenter.getDefaultBabyName() != null && presenter.getDefaultBabyIndex() >= 0 && presenter.getDefaultBabyIndex() < presenter.getBabyNos().size()) {
            // Reached only when the default index lies inside the numbers list, so this lookup
            // stays in range; if any check fails, the baby text is cleared instead.
            int day = (Integer) presenter.getBabyNos().get(presenter.getDefaultBabyIndex());
            String strDay = day < 10 ? "0" + day : "" + day;
            mainSettingFragment.setBabyText(presenter.getDefaultBabyName() + "-" + strDay);
        } else {
            mainSettingFragment.setBabyText("");
        }
        //info选中
        infoSettingFragment.selectItem(presenter.getDefaultDisplay());
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        int pos = viewPager.getCurrentItem();
        // On the info page, back returns to the main page instead of closing the screen.
        if (pos > 0) {
            viewPager.setCurrentItem(pos - 1);
        } else {
            super.onBackPressed();
        }
    }

}
