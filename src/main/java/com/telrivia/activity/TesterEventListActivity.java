/*
 * Shows one device's events for the current user in three swipeable tabs: pending, confirmed and
 * missing events. onCreate binds the views and reads the session user and the serialized device
 * extra, closing at once if either is missing. On a user's first visit it shows a three-step
 * guide, then builds the tabs. Fragment callbacks open ConfirmEventActivity or
 * AddMissingEventActivity, and their results switch to the matching tab and refresh it. The
 * fragments array is shared by the pager adapter, the result handler and the delayed refresh
 * posted on each resume.
 */
package com.telrivia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import core.session.UserSession;

import com.telrivia.R;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.Interface.IProbleEventBean;
import com.telrivia.bean.MissingEventBean;
import com.telrivia.fragment.HadConfirmEventFragment;
import com.telrivia.fragment.MissEventFragment;
import com.telrivia.fragment.PendingConfirmEventFragment;
import com.telrivia.fragment.SwipeRefreshFragment;
import com.telrivia.wedgit.jxchen.guideDialog.GuideTesterDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class TesterEventListActivity extends BaseActivity implements
        PendingConfirmEventFragment.OnPendingConfirmEventListener,
        HadConfirmEventFragment.OnHadConfirmEventListener,
        MissEventFragment.OnMissEventListener {

    @BindView(R.id.appbar)
    AppBarLayout         appbar;
    @BindView(R.id.toolbar)
    Toolbar              toolbar;
    @BindView(R.id.tabLayout)
    TabLayout            tabLayout;
    @BindView(R.id.viewPager)
    ViewPager            viewPager;
    /**
     * Comes from the "PhoneAndDevicesBean" extra; its getName() is passed as the mac to every
     * fragment and child activity.
     */
    IPhoneAndDeviceBean  phoneAndDevice;
    /**
     * Index order matches the tab titles (0 pending, 1 confirmed, 2 missing), and onActivityResult
     * and onResume address tabs by these indexes.
     */
    SwipeRefreshFragment fragments[];
    String               username;
    Handler handler;
    GuideTesterDialog guideDialog;
    private void checkFirstTimeGuide() {
        // The handler is created before any early return, so onDestroy can always clear it even
        // when the activity finishes here.
        handler = new Handler(getMainLooper());
        if (UserSession.getInstance().getUser() != null) {
            username = UserSession.getInstance().getUser().getUsername();
        }
        phoneAndDevice = (IPhoneAndDeviceBean) getIntent().getSerializableExtra("PhoneAndDevicesBean");
        // Without a user or device nothing can be shown, so the activity finishes and onCreate
        // skips initViews.
        if (username == null || phoneAndDevice == null) {
            finish();
            return;
        }
        // The preferences file is named after the username, so the first-time flag is kept per
        // user.
        SharedPreferences settings = getSharedPreferences(username, MODE_PRIVATE);
        boolean first = settings.getBoolean("firstTimeTester", true);
        if (first) {
            SharedPreferences.Editor editor = settings.edit();
            // The flag is cleared before the guide appears, so the guide shows only once even if
            // the user leaves it halfway.
            editor.putBoolean("firstTimeTester", false);
            editor.apply();
            editor.clear();
            showGuide(0);
        }
    }
    /**
     * Each call dismisses the previous dialog and shows the given step. Steps 0 and 1 chain to the
     * next step when done, and step 2 opens MainActivity instead. Starting from 0 gives three
     * dialogs: 0, then 1, then 2.
     */
    private void showGuide(final int step) {
        if (guideDialog != null) guideDialog.dismiss();
        if (step < 2) {
            guideDialog = new GuideTesterDialog(TesterEventListActivity.this, step, new GuideTesterDialog.OnGuideDoneListener() {
                @Override
                public void onGuideDone() {
                    showGuide(step + 1);
                }
            });
        } else {
            guideDialog = new GuideTesterDialog(TesterEventListActivity.this, step, new GuideTesterDialog.OnGuideDoneListener() {
                @Override
                public void onGuideDone() {
                    guideDialog.dismiss();
                    Intent intent = new Intent(TesterEventListActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            });
        }
        guideDialog.create();
        guideDialog.show();
    }
    public void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        // A zero indicator height hides the selected-tab underline.
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayout.setupWithViewPager(viewPager);
        final String[] title = {
                getString(R.string.pending_confirm_event),
                getString(R.string.had_confirm_event),
                getString(R.string.missing_event),
        };

        // The fragments are built once and reused, so the adapter always returns these same
        // instances.
        fragments = new SwipeRefreshFragment[]{
                PendingConfirmEventFragment.newInstance(phoneAndDevice.getName()),
                HadConfirmEventFragment.newInstance(username, phoneAndDevice.getName()),
                MissEventFragment.newInstance(username, phoneAndDevice.getName()),
        };
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return title[position];
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a tab refreshes that tab's list.
                fragments[position].resetRefresh();
            }
        });
        // The limit equals the page count, so all three pages are kept rather than recreated when
        // swiped away.
        viewPager.setOffscreenPageLimit(fragments.length);
        // This call is repeated once the adapter exists, so the tabs take the adapter's three page
        // titles.
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 32543 is the request code onEventSelected uses; a successful confirmation moves to
            // the confirmed tab and refreshes it. 24349 comes from the add-missing-event button
            // and targets the missing tab.
            if (requestCode == 32543) {
                if (fragments != null && fragments.length > 1) {
                    viewPager.setCurrentItem(1);
                    fragments[1].resetRefresh();
                }
            } else if (requestCode == 24349) {
                if (fragments != null && fragments.length > 2) {
                    viewPager.setCurrentItem(2);
                    fragments[2].resetRefresh();
                }
            }

        }
    }

    @OnClick(R.id.button_to_add_missing_event)
    public void onClick(View view) {
        if (view.getId() == R.id.button_to_add_missing_event) {
            // The request code 24349 matches the missing-tab branch in onActivityResult.
            startActivityForResult(new Intent(this, AddMissingEventActivity.class).putExtra("mac", phoneAndDevice.getName()), 24349);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tester_event_list);
        ButterKnife.bind(this);
        // This call may finish the activity, so the check below must follow it.
        checkFirstTimeGuide();
        // No user or device: the activity is already closing
        if (isFinishing()) {
            return;
        }
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This drops the pending delayed refresh so it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (guideDialog != null) guideDialog.dismiss();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including a return from a child screen, refreshes the pending tab after
        // 3000 ms. The null check covers the case where the tabs were never built.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragments != null && fragments.length > 0) {
                    fragments[0].resetRefresh();
                }
            }
        }, 3000);
    }
    @Override
    public void onEventSelected(IProbleEventBean event) {
        // Opens the editable confirm screen for a pending event and expects a result back.
        Intent intent = new Intent(TesterEventListActivity.this, ConfirmEventActivity.class);
        intent.putExtra("mac", phoneAndDevice.getName());
        intent.putExtra("event", event);
        startActivityForResult(intent, 32543);
    }

    @Override
    public void onEventConfirmed(String mac, IProbleEventBean event, int accurate, String actualKind, String descript, String videoPath, String diaperBrand) {
        // Opens the same confirm screen read-only, prefilled with the answers already given for
        // the event. No result is requested.
        Intent intent = new Intent(TesterEventListActivity.this, ConfirmEventActivity.class);
        intent.putExtra("event", event);
        intent.putExtra("only_read", true);
        intent.putExtra("mac", mac);
        intent.putExtra("accurate", accurate);
        intent.putExtra("actual_kind", actualKind);
        intent.putExtra("descript", descript);
        intent.putExtra("video_path", videoPath);
        intent.putExtra("diaper_brand", diaperBrand);
        startActivity(intent);
    }

    @Override
    public void onMissingEventSelected(MissingEventBean event) {
        // Opens the add screen read-only to show a recorded missing event.
        Intent intent = new Intent(TesterEventListActivity.this, AddMissingEventActivity.class);
        intent.putExtra("only_read", true);
        intent.putExtra("mac", phoneAndDevice.getName());
        intent.putExtra("event", event);
        startActivity(intent);
    }
}
