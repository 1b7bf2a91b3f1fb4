/*
 * Shows a seven-day window of "P", "C" and "S" event counts for one device, each with a per-day
 * average, plus a bar chart. Arrow taps move the window by whole weeks. onCreateView binds the
 * views, then initState sets up the device, the presenter and the first labels, then loadWeekData
 * requests the window's events. The presenter replies through onEventsChanged, keyed by the start
 * date. Replies are shown only while the view exists and the key matches the current startDate.
 * The views are unbound in onDestroyView, but the presenter is released later, in onDestroy.
 */
package com.telrivia.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telrivia.R;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.Interface.IProbleEventBean;
import com.telrivia.presenter.DataForDayPresenterImpl;
import com.telrivia.presenter.contract.SyncCallback;
import com.telrivia.fragment.callback.ProbleEventListener;
import com.telrivia.wedgit.zyclong.BarChart;
import com.tool.utils;

import java.util.ArrayList;

/**
 * 显示周排泄数据
 */

public class probleDataForWeekFragment extends SwipeRefreshFragment implements ProbleEventListener {
    @BindView(R.id.imageViewLeftSelect)
    ImageView imageViewLeftSelect;
    @BindView(R.id.textViewSelectDay)
    TextView textViewSelectDay;
    @BindView(R.id.imageViewRightSelect)
    ImageView imageViewRightSelect;
    @BindView(R.id.textViewPeeTimeCount)
    TextView textViewPeeTimeCount;
    @BindView(R.id.textViewPeeTimeAverage)
    TextView textViewPeeTimeAverage;
    @BindView(R.id.textViewDiaperTimeCount)
    TextView textViewDiaperTimeCount;
    @BindView(R.id.textViewDiaperTimeAverage)
    TextView textViewDiaperTimeAverage;
    @BindView(R.id.textViewStoolTimeCount)
    TextView textViewStoolTimeCount;
    @BindView(R.id.textViewStoolTimeAverage)
    TextView textViewStoolTimeAverage;
    @BindView(R.id.stoolTimeCountUnit)
    TextView stoolTimeCountUnit;
    @BindView(R.id.stoolTimeAverageUnit)
    TextView stoolTimeAverageUnit;
    @BindView(R.id.stoolTimeCountTitle)
    TextView stoolTimeCountTitle;
    @BindView(R.id.stoolTimeAverageTitle)
    TextView stoolTimeAverageTitle;
    @BindView(R.id.BarChartDateForWeek)
    BarChart BarChartDateForWeek;

    /**
     * Built with this fragment as its listener, so query results arrive through onEventsChanged.
     */
    private SyncCallback presenter;
    /**
     * Read from the arguments under "PhoneAndDevicesBean"; supplies the device name for queries
     * and the isStool flag.
     */
    private IPhoneAndDeviceBean deviceBean;
    /**
     * Set in onCreateView and nulled in onDestroyView; onEventsChanged treats null as "no views,
     * ignore the result".
     */
    private View rootView;
    private Unbinder unbinder;

    //用于比较
    private String startDate, endDate;
    //用于界面显示
    private String startDayLabel, endDayLabel;
    /**
     * weekOffset is a day offset passed to getDateString. The arrows change it by 7, so it always
     * stays a multiple of 7.
     */
    private int weekOffset = 0;
    /**
     * Turns a day offset into date strings, as "MM/dd" for the label and as "yyyy-MM-dd" for the
     * query and the callback key.
     */
    private utils dateUtils;

    private void initState() {
        //设备信息
        deviceBean = (IPhoneAndDeviceBean) getArguments().getSerializable("PhoneAndDevicesBean");
        //创建Presenter
        presenter = new DataForDayPresenterImpl(getContext(), this);
        //工具类
        dateUtils = new utils();
        //周偏移为0的终点时间
        endDayLabel = dateUtils.getDateString(weekOffset, "MM/dd");
        //周偏移为0的起点时间
        startDayLabel = dateUtils.getDateString(weekOffset - (7 - 1), "MM/dd");
    }

    /**
     * 加载并显示周数据
     */
    private void loadWeekData() {
        // The labels come from initState, so they must be computed before this runs.
        textViewSelectDay.setText(startDayLabel + "-" + endDayLabel);
        // startDate is set before the query, so the reply for this window matches it in
        // onEventsChanged.
        endDate = dateUtils.getDateString(weekOffset, "yyyy-MM-dd");
        startDate = dateUtils.getDateString(weekOffset - (7 - 1), "yyyy-MM-dd");
        presenter.loadEvents(
                startDate,
                deviceBean.getName(),
                startDate + " 00:00:00",
                endDate + " 23:59:59"
        );
        // Only a flag value of exactly 1 applies the stool colors; they are not reapplied on arrow
        // taps.
        if (deviceBean.getIsStool() == 1) {
            applyStoolColors();
        }
    }

    @Override
    public void onEventsChanged(String date, ArrayList<IProbleEventBean> events) {
        // A reply that arrives after onDestroyView has cleared the views is dropped here.
        if (rootView == null) {
            return;
        }
        //日期一致，才更新
        if (date.equals(startDate)) {
            int sum1 = 0, sum2 = 0, sum3 = 0;//P,C,S排泄的数目
            // Kinds other than "P", "C" and "S" are not counted, though the chart still gets them.
            for (IProbleEventBean eventBean : events) {
                if (eventBean.getKind().equals("P")) {
                    sum1++;
                } else if (eventBean.getKind().equals("C")) {
                    sum2++;
                } else if (eventBean.getKind().equals("S")) {
                    sum3++;
                }
            }
            //更新数目
            double week = 7.0;
            textViewPeeTimeCount.setText(sum1 + "");
            textViewPeeTimeAverage.setText((double) Math.round(10 * sum1 / week) / 10 + "");
            textViewDiaperTimeCount.setText(sum2 + "");
            textViewDiaperTimeAverage.setText((double) Math.round(10 * sum2 / week) / 10 + "");
            textViewStoolTimeCount.setText(sum3 + "");
            textViewStoolTimeAverage.setText((double) Math.round(10 * sum3 / week) / 10 + "");
            //更新图表
            BarChartDateForWeek.setData(events, startDate);
        } else {
            Log.d("probleDataForWeekFragme", "initData: 日期不等，不用更新");
        }
    }


    @OnClick({R.id.imageViewLeftSelect, R.id.imageViewRightSelect})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewLeftSelect:
                // Steps back one week: with offset -7 the window runs from 13 days ago to 7 days
                // ago. Both the labels and the query dates are recomputed from the new offset.
                weekOffset -= 7;
                endDayLabel = dateUtils.getDateString(weekOffset, "MM/dd");
                startDayLabel = dateUtils.getDateString(weekOffset - (7 - 1), "MM/dd");
                endDate = dateUtils.getDateString(weekOffset, "yyyy-MM-dd");
                // startDate has to change before loadEvents, or the new window's reply would fail
                // the key check and the old one would pass.
                startDate = dateUtils.getDateString(weekOffset - (7 - 1), "yyyy-MM-dd");
                textViewSelectDay.setText(startDayLabel + "-" + endDayLabel);
                presenter.loadEvents(
                        startDate,
                        deviceBean.getName(),
                        startDate + " 00:00:00",
                        endDate + " 23:59:59"
                );
                break;
            case R.id.imageViewRightSelect:
                // Steps forward one week; the same recomputation follows in mirror order.
                weekOffset += 7;
                endDayLabel = dateUtils.getDateString(weekOffset, "MM/dd");
                startDayLabel = dateUtils.getDateString(weekOffset - (7 - 1), "MM/dd");
                textViewSelectDay.setText(startDayLabel + "-" + endDayLabel);
                endDate = dateUtils.getDateString(weekOffset, "yyyy-MM-dd");
                startDate = dateUtils.getDateString(weekOffset - (7 - 1), "yyyy-MM-dd");
                textViewSelectDay.setText(startDayLabel + "-" + endDayLabel);
                presenter.loadEvents(
                        startDate,
                        deviceBean.getName(),
                        startDate + " 00:00:00",
                        endDate + " 23:59:59"
                );
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.proble_data_for_week_layout, container, false);
        // Views must be bound before loadWeekData writes the label.
        unbinder = ButterKnife.bind(this, rootView);
        //初始化并加载数据
        initState();
        loadWeekData();

        return rootView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields; rootView is cleared just after, so onEventsChanged
        // stops touching views.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        rootView = null;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter outlives the view and is released only when the fragment itself is
        // destroyed.
        presenter.release();
    }
    /**
     * Gives the stool titles a fixed hex color and the stool values and units the textcolor4
     * resource color.
     */
    public void applyStoolColors(){
        String title = "#4b4c4d";
        int firstColor = Color.parseColor(title);
        //应用排泄功能
        if(isAdded()) {
            int secondChooseColor = getContext().getResources().getColor(R.color.textcolor4);
            textViewStoolTimeCount.setTextColor(secondChooseColor);
            textViewStoolTimeAverage.setTextColor(secondChooseColor);
            stoolTimeCountUnit.setTextColor(secondChooseColor);
            stoolTimeAverageUnit.setTextColor(secondChooseColor);
            stoolTimeCountTitle.setTextColor(firstColor);
            stoolTimeAverageTitle.setTextColor(firstColor);
        }
    }
}
