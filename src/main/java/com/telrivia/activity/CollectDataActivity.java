/*
 * Reads the device mac from the launching intent, builds a DiaperModePresenter for it and shows
 * ChooseDiaperFragment and BabyInfoFragment in a ViewPager whose title follows the page. The
 * fragments' confirmations and mode changes go to the presenter. The presenter answers through
 * SimpleView: onDiaperModeLoaded pushes the mode into the first fragment and hideLoading moves to
 * the second page. onCreate binds views before initData, and initData before initViews, because
 * initViews needs the fragment list; onDestroy releases the presenter.
 */
package com.telrivia.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivia.R;
import com.telrivia.activity.view.SimpleView;
import com.telrivia.adapter.FragmentTitleAdapter;
import com.telrivia.presenter.DiaperModePresenter;
import com.telrivia.presenter.contract.BabyInfoCallback;
import com.telrivia.fragment.BabyInfoFragment;
import com.telrivia.fragment.ChooseDiaperFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-page flow: page 0 chooses the diaper mode, page 1 takes baby info. Each confirmation is
 * forwarded to diaperModePresenter.
 */
public class CollectDataActivity extends BaseActivity implements SimpleView, ChooseDiaperFragment.DiaperModeListener, BabyInfoFragment.BabyInfoListener {
    @BindView(R.id.textView_title)
    TextView title;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    ChooseDiaperFragment chooseDiaperFragment;
    BabyInfoFragment babyInfoFragment;

    List<Fragment> fragments;

    BabyInfoCallback diaperModePresenter;

    String mac;

    public String getMac() {
        return mac;
    }

    /**
     * Fragment positions 0 and 1 set here are the ones onPageSelected and onBackPressed rely on.
     */
    public void initData() {
        mac = getIntent().getStringExtra("mac");
        if(mac == null) {
            finish();
        }

        diaperModePresenter = new DiaperModePresenter(this, this, mac);

        fragments = new ArrayList<>();
        // The fragments are kept in fields as well, so presenter callbacks can reach them without
        // asking the pager.
        fragments.add(0, chooseDiaperFragment = ChooseDiaperFragment.newInstance());
        fragments.add(1, babyInfoFragment = BabyInfoFragment.newInstance());
    }
    public void initViews() {
        title.setText(R.string.select_diaper_mode);

        viewPager.setAdapter(new FragmentTitleAdapter(getSupportFragmentManager(), fragments));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions other than 0 and 1 leave the title unchanged.
                switch (position) {
                    case 0:
                        title.setText(R.string.select_diaper_mode);
                        break;
                    case 1:
                        title.setText(R.string.baby_info);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onBabyInfoConfirmed(int type, long birthday) {
        diaperModePresenter.saveBaby(type, birthday);
    }

    @Override
    public void onModeConfirmed(int mode) {
        diaperModePresenter.confirmMode(mode);
    }

    @Override
    public void onDiaperModeLoaded(int mode) {
        chooseDiaperFragment.setDiaperMode(mode);
    }

    @Override
    public void onBackPressed() {
        // On page 1 Back only returns to page 0; on page 0 it calls showBabyForm and then leaves
        // the screen.
        if(viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);
        } else {
            diaperModePresenter.showBabyForm();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_data);
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    /**
     * diaperModePresenter is created in onCreate, so destroy assumes onCreate completed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        diaperModePresenter.release();
    }

    /**
     * Moves to page 1 and, if diaperModePresenter holds a baby, prefills its sex and birthday.
     */
    @Override
    public void hideLoading() {
        viewPager.setCurrentItem(1);
        // Without a stored baby, the second page keeps whatever values it already shows.
        if(diaperModePresenter.getBaby() != null) {
            babyInfoFragment.setBabyInfo(diaperModePresenter.getBaby().getSex(), diaperModePresenter.getBaby().getBirthday());
        }
    }

    @Override
    public void onModeChanged(int relevel, String babyRelevelTime) {
        // Forwards the change to saveDiaperMode with a fixed true as its third argument.
        diaperModePresenter.saveDiaperMode(relevel, babyRelevelTime, true);
    }
}
