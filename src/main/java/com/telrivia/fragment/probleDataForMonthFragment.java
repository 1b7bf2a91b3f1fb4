/*
 * Shows one calendar month of "P", "C" and "S" event counts for a single device, each with a
 * per-week average, plus a line chart, and lets the user step between months with two arrow
 * images. onCreateView binds the views, then initState reads the device from the arguments and
 * builds the presenter and date helper, then loadMonthData asks the presenter for the selected
 * month's events. The presenter answers through onEventsLoaded, echoing the month string it was
 * given. Results are drawn only if that string still equals selectedMonth and the views are still
 * bound. onDestroyView releases the presenter and clears the bindings.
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
import com.telrivia.presenter.ProblemEventPresenter;
import com.telrivia.presenter.contract.ConnectionCallback;
import com.telrivia.fragment.callback.ProbleEventCallback;
import com.telrivia.wedgit.zyclong.LineChart;
import com.tool.utils;

import java.util.ArrayList;

/**
 *显示月度排泄数据
 */



public class probleDataForMonthFragment extends SwipeRefreshFragment implements ProbleEventCallback {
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

    private View rootView;
    /**
     * Read from the fragment arguments; its name is passed to every query and its getIsStool flag
     * decides whether applyStoolColors runs.
     */
    private IPhoneAndDeviceBean deviceBean;
    /**
     * Built with this fragment as the callback, so query results come back through onEventsLoaded.
     */
    private ConnectionCallback presenter;
    /**
     * Non-null only while views are bound; onEventsLoaded checks it to drop results that arrive
     * after onDestroyView has nulled the views.
     */
    private Unbinder unbinder;

    @BindView(R.id.LineChartDataForMonth)
    LineChart LineChartDataForMonth;
    //当前显示的月份
    private String selectedMonth="";
    //相对月份偏移量
    private int monthOffset=0;
    /**
     * Turns monthOffset into the "yyyy-MM" month string that serves as the display label, the
     * query prefix and the callback key.
     */
    private utils dateUtils;
    /**
     * 初始化状态，注册Presenter，加载时间
     */
    private void initState(){
        // The arguments must hold an IPhoneAndDeviceBean under "PhoneAndDevicesBean" before the
        // view is created; otherwise this line throws.
        deviceBean=(IPhoneAndDeviceBean) getArguments().getSerializable("PhoneAndDevicesBean");
        presenter=new ProblemEventPresenter(getContext(),this);
        dateUtils=new utils();
        // Runs on every view creation, so the label follows whatever monthOffset the fragment
        // currently holds, which is 0 on first creation.
        selectedMonth = dateUtils.getMonthByOffset(monthOffset,"yyyy-MM");
    }

    /**
     * 加载并显示月度数据
     */
    private void loadMonthData(){
        textViewSelectDay.setText(selectedMonth);
        // The first argument is the key the presenter hands back to onEventsLoaded; the two
        // timestamps bound the query from day 01 to the string day 31 of that month.
        presenter.loadEvents(
                selectedMonth,
                deviceBean.getName(),
                selectedMonth + "-01 00:00:00",
                selectedMonth + "-31 23:59:59"
        );
        //设置排泄相关控件的颜色
        if (deviceBean.getIsStool()==1){
            applyStoolColors();
        }
    }

    @Override
    public void onEventsLoaded(String month, ArrayList<IProbleEventBean> events) {
        if (unbinder == null) {
            return;
        }
        // Drops stale answers: if the arrows are tapped quickly, an earlier month's result arrives
        // with a different key and is only logged.
        if (month.equals(selectedMonth)){
            //统计这个月份各类事件的数目
            int sum1 = 0, sum2 = 0, sum3 = 0;//P,C,S排泄的数目
            // Events whose kind is none of "P", "C" or "S" are not counted, but they still reach
            // the chart in the unfiltered list below.
            for (IProbleEventBean eventBean : events) {
                if (eventBean.getKind().equals("P")) {
                    sum1++;
                } else if (eventBean.getKind().equals("C")) {
                    sum2++;
                } else if (eventBean.getKind().equals("S")) {
                    sum3++;
                }
            }
            //该月份的天数
            int month_day=utils.getDaysOfMonth(utils.parseDate(selectedMonth,"yyyy-MM"));
            textViewPeeTimeCount.setText(sum1 + "");
            // Average per week to one decimal: for a 30-day month with 12 events, 30/7 ≈ 4.2857
            // weeks, 120 / 4.2857 = 28.0, rounded to 28, divided by 10 gives "2.8".
            textViewPeeTimeAverage.setText((double)Math.round(10 * sum1 / ((double)month_day/7))/10 +"");
            textViewDiaperTimeCount.setText(sum2 + "");
            textViewDiaperTimeAverage.setText((double) Math.round(10 * sum2 / ((double)month_day/7))/10 + "");
            textViewStoolTimeCount.setText(sum3 + "");
            textViewStoolTimeAverage.setText((double) Math.round(10 * sum3 / ((double)month_day/7))/10 + "");
            //更新图表
            LineChartDataForMonth.setData(events,selectedMonth+"-01");
        }else {
            Log.d("probleDataForMonthFragm", "initData: 月份不等，不用更新");
        }
    }
    @OnClick({R.id.imageViewLeftSelect, R.id.imageViewRightSelect})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewLeftSelect:
                // Left goes one month back and right goes one month forward. Only the label
                // changes right away; counts and chart wait for the callback.
                monthOffset--;
                selectedMonth = dateUtils.getMonthByOffset(monthOffset, "yyyy-MM");
                textViewSelectDay.setText(selectedMonth);
                presenter.loadEvents(
                        selectedMonth,
                        deviceBean.getName(),
                        selectedMonth + "-01 00:00:00",
                        selectedMonth + "-31 23:59:59"
                );
                break;
            case R.id.imageViewRightSelect:
                monthOffset++;
                selectedMonth = dateUtils.getMonthByOffset(monthOffset, "yyyy-MM");
                textViewSelectDay.setText(selectedMonth);
                presenter.loadEvents(
                        selectedMonth,
                        deviceBean.getName(),
                        selectedMonth + "-01 00:00:00",
                        selectedMonth + "-31 23:59:59"
                );
                break;

        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.proble_data_for_month_layout, container, false);
        // Binding must happen before initState and loadMonthData, because loadMonthData writes
        // textViewSelectDay.
        unbinder = ButterKnife.bind(this,rootView);
        initState();
        loadMonthData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is created again in initState on each onCreateView, so it is released
        // here, in step with the view.
        presenter.release();
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared so that onEventsLoaded sees the views are gone.
            unbinder = null;
        }
    }
    /**
     * Gives the stool title labels a fixed hex color and the stool values and units the textcolor4
     * resource color.
     */
    public void applyStoolColors(){
        String title="#4b4c4d";
        int firstColor= Color.parseColor(title);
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
