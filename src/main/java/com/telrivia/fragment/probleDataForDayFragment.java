/*
 * Shows a device's events over a five-day window. dayOffset, passed to utils.getDateString,
 * selects the window, and startDay (yyyy-MM-dd) identifies it. The arrow buttons move the window
 * by one day, and the three checkbox layouts toggle event filters; both call presenter.loadEvents.
 * The results come back through showEventList, which ignores results for any other startDay. The
 * isXShown methods expose the filter state to ProbleEventListView callers. onResume reloads the
 * data, and onDestroyView releases the presenter that initArguments created.
 */
package com.telrivia.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.Interface.IProbleEventBean;
import com.telrivia.fragment.callback.ProbleEventListView;
import com.telrivia.presenter.EventPresenterImpl;
import com.telrivia.presenter.contract.ProgressCallback;
import com.telrivia.wedgit.zyclong.DataDayTextView;
import com.telrivia.wedgit.zyclong.DataDayView;
import com.tool.utils;

import java.util.ArrayList;

public class probleDataForDayFragment extends SwipeRefreshFragment implements ProbleEventListView {
    private View rootView;
    @BindView(R.id.textViewSelectDay)
    TextView textViewSelectDay;
    @BindView(R.id.imageViewRightSelect)
    ImageView imageViewRightSelect;
    @BindView(R.id.imageViewLeftSelect)
    ImageView imageViewLeftSelect;
    @BindView(R.id.dataDayTextViewHeadDate)
    DataDayTextView dataDayTextViewHeadDate;
    @BindView(R.id.dataDayViewDateDetail)
    DataDayView dataDayViewDateDetail;
    @BindView(R.id.diaperCheckBox)
    CheckBox diaperCheckBox;
    @BindView(R.id.diaperCheckBoxLayout)
    LinearLayout diaperCheckBoxLayout;
    @BindView(R.id.peeCheckBox)
    CheckBox peeCheckBox;
    @BindView(R.id.peeCheckBoxLayout)
    LinearLayout peeCheckBoxLayout;
    @BindView(R.id.stoolCheckBox)
    CheckBox stoolCheckBox;
    @BindView(R.id.stoolCheckBoxLayout)
    LinearLayout stoolCheckBoxLayout;
    private utils dateUtils;
    /**
     * The label spans dayOffset to dayOffset + 4 (five days), and queries run to dayOffset + 5 at
     * 23:59:59. Example: -4 labels offsets -4..0 and queries from offset -4 00:00:00 to offset 1
     * 23:59:59.
     */
    private int dayOffset = -4;


    //该View的日期
    private String startDay;

    private ProgressCallback presenter;
    /**
     * Read from the "PhoneAndDevicesBean" argument. getName() is sent with every load, and
     * getIsStool() == 1 enables the stool filter.
     */
    private IPhoneAndDeviceBean deviceBean;

    /**
     * Runs before ButterKnife.bind and touches no views. It creates a new presenter and recomputes
     * startDay from the current dayOffset each time the view is created.
     */
    private void initArguments() {
        Bundle bundle = getArguments();
        deviceBean = (IPhoneAndDeviceBean) bundle.getSerializable("PhoneAndDevicesBean");
        presenter = new EventPresenterImpl(getContext(), this);
        dateUtils = new utils();
        startDay = dateUtils.getDateString(dayOffset, "yyyy-MM-dd");
    }

    /**
     * Needs bound views; it also greys out the stool checkbox for devices without stool support.
     */
    private void initViews() {
        textViewSelectDay.setText(dateUtils.getDateString(dayOffset, "MM/dd") + "-" + dateUtils.getDateString(dayOffset + 4, "MM/dd"));
        if (deviceBean.getIsStool() != 1) {
            setStoolDisabled();
        }
    }

    /**
     * initData and show on the view
     *
     * @param Day
     * @param eventBeens
     */
    @Override
    public void showEventList(String Day, ArrayList<IProbleEventBean> eventBeens) {

        // Drops stale results. Example: after two quick left clicks, a response for the first
        // window carries a Day different from startDay and is skipped.
        if (!Day.equals(startDay)) {
            Log.d("probleDataForDayFragmen", "initData: 日期不等，不用更新");
            return;
        }
        Log.d("probleDataForDayFragmen", "initData:mProbleEventBeenList Size: " + eventBeens.size());
        Log.d("probleDataForDayFragmen", "initData: startday:" + startDay);
        // The header view is passed along with the list and the window start.
        dataDayViewDateDetail.setData(eventBeens, startDay, dataDayTextViewHeadDate);

    }

    @Override
    public boolean isStoolShown() {
        return stoolCheckBox.isChecked();
    }

    @Override
    public boolean isDiaperShown() {
        return diaperCheckBox.isChecked();
    }

    @Override
    public boolean isPeeShown() {
        return peeCheckBox.isChecked();
    }

    /**
     * Each branch recomputes the end date from dayOffset + 5, so the query range always matches
     * the current window.
     */
    @OnClick({R.id.imageViewLeftSelect, R.id.imageViewRightSelect, R.id.peeCheckBoxLayout, R.id.stoolCheckBoxLayout, R.id.diaperCheckBoxLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewLeftSelect:
                // Moves the window one day earlier; startDay must be updated before loadEvents so
                // the response is not rejected as stale.
                dayOffset--;
                textViewSelectDay.setText(dateUtils.getDateString(dayOffset, "MM/dd") + "-" + dateUtils.getDateString(dayOffset + 4, "MM/dd"));
                startDay = dateUtils.getDateString(dayOffset, "yyyy-MM-dd");
                String end = dateUtils.getDateString(dayOffset + 5, "yyyy-MM-dd");
                presenter.loadEvents(startDay, deviceBean.getName(), startDay + " 00:00:00", end + " 23:59:59");
                break;
            case R.id.imageViewRightSelect:
                // Moves the window one day later, mirroring the left arrow.
                dayOffset++;
                textViewSelectDay.setText(dateUtils.getDateString(dayOffset, "MM/dd") + "-" + dateUtils.getDateString(dayOffset + 4, "MM/dd"));
                startDay = dateUtils.getDateString(dayOffset, "yyyy-MM-dd");
                String end2 = dateUtils.getDateString(dayOffset + 5, "yyyy-MM-dd");
                presenter.loadEvents(startDay, deviceBean.getName(), startDay + " 00:00:00", end2 + " 23:59:59");
                break;

            case R.id.peeCheckBoxLayout:
                // Toggles the box manually because the click target is the surrounding layout; the
                // window stays the same and only the data reloads.
                if (peeCheckBox.isChecked()) {
                    peeCheckBox.setChecked(false);
                } else {
                    peeCheckBox.setChecked(true);
                }
                String end3 = dateUtils.getDateString(dayOffset + 5, "yyyy-MM-dd");
                presenter.loadEvents(startDay, deviceBean.getName(), startDay + " 00:00:00", end3 + " 23:59:59");
                break;

            case R.id.stoolCheckBoxLayout:
                // Devices without stool support ignore taps on this layout, so no reload happens.
                if (deviceBean.getIsStool() != 1) {
                    break;
                }
                if (stoolCheckBox.isChecked()) {
                    stoolCheckBox.setChecked(false);
                } else {
                    stoolCheckBox.setChecked(true);
                }
                String end4 = dateUtils.getDateString(dayOffset + 5, "yyyy-MM-dd");
                presenter.loadEvents(startDay, deviceBean.getName(), startDay + " 00:00:00", end4 + " 23:59:59");
                break;
            case R.id.diaperCheckBoxLayout:
                // Same toggle-and-reload pattern as the pee filter.
                if (diaperCheckBox.isChecked()) {
                    diaperCheckBox.setChecked(false);
                } else {
                    diaperCheckBox.setChecked(true);
                }
                String end5 = dateUtils.getDateString(dayOffset + 5, "yyyy-MM-dd");
                presenter.loadEvents(startDay, deviceBean.getName(), startDay + " 00:00:00", end5 + " 23:59:59");
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.proble_data_for_day_layout, container, false);
        initArguments();
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the presenter created in initArguments; a recreated view gets a fresh
        // presenter.
        presenter.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新
        String end = dateUtils.getDateString(dayOffset + 5, "yyyy-MM-dd");
        presenter.loadEvents(startDay, deviceBean.getName(), startDay + " 00:00:00", end + " 23:59:59");
    }

    /**
     * Only makes the checkbox itself unclickable and grey; taps on its layout are blocked
     * separately in onClick.
     */
    public void setStoolDisabled() {
        stoolCheckBox.setClickable(false);
        Drawable drawable = getResources().getDrawable(R.drawable.data_icon_timegray);
        stoolCheckBox.setBackground(drawable);
    }
}
