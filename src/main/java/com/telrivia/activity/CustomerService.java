/*
 * Customer-service screen with a feedback-submit page and a feedback-reply page in a ViewPager,
 * kept in step with a segmented control. A badge on the Reply button shows the unread count, which
 * UnreadReplyPresenter reports through ProgressView's showUnreadCount and dismiss. onCreate binds
 * views, then initData creates the presenter and fragments, then initViews builds the badge,
 * toolbar and pager. currentPage is shared between the pager listener and the button clicks.
 */
package com.telrivia.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.telrivia.activity.view.ProgressView;
import com.telrivia.adapter.FragmentTitleAdapter;
import com.telrivia.presenter.UnreadReplyPresenter;
import com.telrivia.presenter.contract.TimerCallback;
import com.telrivia.fragment.FeedbackReplyFragment;
import com.telrivia.fragment.FeedbackSubmitFragment;
import com.telrivia.wedgit.ViewPageLayout;
import com.itingchunyu.badgeview.BadgeTextView;
import com.itingchunyu.badgeview.IBadgeTextView;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class CustomerService extends BaseActivity implements ProgressView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.segmentedGroupTypeSelect)
    SegmentedGroup segmentedGroupTypeSelect;
    @BindView(R.id.radioButtonReply)
    RadioButton radioButtonReply;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private List<Fragment> fragments;
    @BindView(R.id.mylayout)
    ViewPageLayout mylayout;
    private FragmentTitleAdapter pagerAdapter;
    /**
     * 0 FeedbackSubmit 1 FeedbackReply
     */
    private int currentPage;

    private BadgeTextView badgeView;

    /**
     * Held as a TimerCallback; this screen only calls onTick and onTimeout on it.
     */
    private TimerCallback replyPresenter;

    private void initData() {
        replyPresenter = new UnreadReplyPresenter(this, this);
        fragments = new ArrayList<>();
        fragments.add(new FeedbackSubmitFragment());
        fragments.add(new FeedbackReplyFragment());
    }

    public void initViews() {
        // The badge starts at count 0; showUnreadCount and dismiss toggle its visibility.
        badgeView = new BadgeTextView(this);
        badgeView.setTargetView(radioButtonReply);
        IBadgeTextView badge = badgeView.setBadgeCount(0);
        badge.setBadgeRadius(5);
        badge.setMarginRight(20);
        badge.setMarginTop(10);

        // Called only after badgeView exists, since the presenter's showUnreadCount and dismiss
        // write to it.
        replyPresenter.onTick();

        toolbar.setTitle(R.string.custom_service);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        pagerAdapter = new FragmentTitleAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Hands the pager to mylayout before the first page is chosen.
        mylayout.setChild_viewpager(viewPager);
        currentPage = 0;
        //默认开始时显示的页面
        viewPager.setCurrentItem(0);
        // The segment sync runs on every scroll-state change, several times per swipe, and reads
        // the pager's current item rather than the selected position. replyPresenter.onTimeout is
        // called each time.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("CustomerService", "onPageScrollStateChanged: ");
                currentPage = viewPager.getCurrentItem();
                // On page 0 the Reply button is also unchecked explicitly, besides checking
                // Submit.
                if (currentPage == 0) {
                    segmentedGroupTypeSelect.check(R.id.radioButtonSubmit);
                    radioButtonReply.setChecked(false);
                }else{
                    segmentedGroupTypeSelect.check(R.id.radioButtonReply);
                }
                replyPresenter.onTimeout();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                           int positionOffsetPixels) {
            }

        });
    }

    @Override
    public void showUnreadCount(int count) {
        badgeView.setBadgeCount(count);
        badgeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        badgeView.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        ButterKnife.bind(this);
        initData();
        initViews();

    }

    @Override
    protected void onDestroy() {
        // Hides the badge as the screen goes away.
        super.onDestroy();
        dismiss();
    }

    /**
     * Example: tapping Reply while on page 0 hides the badge, sets currentPage to 1 and moves the
     * pager; tapping the segment of the page already shown changes nothing else.
     */
    @OnClick({R.id.radioButtonReply, R.id.radioButtonSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.radioButtonReply:
                badgeView.setVisibility(View.INVISIBLE);
                currentPage = 1;
                break;
            case R.id.radioButtonSubmit:
                currentPage = 0;
                break;
        }
        // The pager is moved only when the tapped page differs from the current one.
        if (currentPage != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(currentPage);
        }
    }
}
