/*
 * Shows one device's readings and lets the user report or review stool events. It reads its device
 * bean and type from the arguments, creates a ProbleDataPresenter, binds views, and then receives
 * readings back through the ProbleDeviceView callbacks. onResume asks the presenter to sync, apply
 * the remind setting and refresh, and restarts the usage animation; onPause stops the animation
 * and clears the visibility flag that hasData returns. Taps on the stool area and report prompt
 * depend on the session's join state for this device name. The shared eventBean field carries a
 * pending event from showEvent into showReportPoopDialog.
 */
package com.telrivia.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import core.session.UserSession;

import com.telrivia.R;
import com.telrivia.activity.TesterEventListActivity;
import com.telrivia.activity.WebpageActivity;
import com.telrivia.bean.ConfirmEventBean;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.Interface.IProbleEventBean;
import com.telrivia.bean.ProbleBleInforBean;
import com.telrivia.bean.probleEventBean;
import com.telrivia.config.ServerConfig;
import com.telrivia.presenter.ProbleDataPresenter;
import com.telrivia.fragment.callback.ProbleDeviceView;
import com.telrivia.wedgit.jxchen.ReportPoopDialog;
import com.telrivia.wedgit.jxchen.guideDialog.GuideReportPoopDialog;
import com.telrivia.wedgit.titleView;
import com.telrivia.wedgit.zyclong.ProgerssBarARC;
import com.telrivia.wedgit.zyclong.SeekBarWithNumber;
import com.tool.utils;

/**
 * 尿布设备的仪表盘界面：显示温湿度、用量、尿/便时间，并处理便便上报。
 */

public class probleDiaperfragment extends SwipeRefreshFragment implements ProbleDeviceView{

    @BindView(R.id.titleViewTemperature)
    titleView titleViewTemperature;
    @BindView(R.id.titleViewHumidity)
    titleView titleViewHumidity;

    @BindView(R.id.imageView2)
    TextView textViewPeeTime;
    @BindView(R.id.textViewDiaperTime)
    TextView textViewDiaperTime;
    @BindView(R.id.textViewStoolTime)
    TextView textViewStoolTime;

    @BindView(R.id.layoutStool1)
    RelativeLayout layoutStool1;

    @BindView(R.id.layoutStool2)
    RelativeLayout layoutStool2;

    @BindView(R.id.stoolTimeUnit)
    TextView stoolTimeUnit;  //stooltime的单位
    @BindView(R.id.stoolTimeTitle)
    TextView stoolTimeTitle;  //drawableTop颜色使用这个
    @BindView(R.id.SeekBarWithNumberRemindSetting)
    SeekBarWithNumber SeekBarWithNumberRemindSetting;

    @BindView(R.id.ProgerssBarARCUsage)
    ProgerssBarARC ProgerssBarARCUsage;


    @BindView(R.id.ImageViewForProgerssBarARC)
    ImageView ImageViewForProgerssBarARC;   //做动画用的

    @BindView(R.id.stoolDetail)
    ImageButton stoolDetail;   //便便说明说明
    @BindView(R.id.imageView_report_stool)
    ImageView ivReportPoop;   //询问消息

    @BindView(R.id.textView_report_stool)
    TextView tvReportPoop;   //询问消息

    @BindView(R.id.odorBreakdown)
    ImageButton odorBreakdown;   //异味消失说明


    @BindString(R.string.tips)
    String tips;
    @BindString(R.string.stool_purchase_guide)
    String stoolPurcGuide;
    @BindString(R.string.odor_breakdown_tips)
    String odorBreakdownTips;
    @BindString(R.string.close)
    String close;
    @BindString(R.string.know_more)
    String knowMore;
    @BindString(R.string.nothing)
    String noSmell;
    @BindString(R.string.odd_smell)
    String oddSmell;
    @BindString(R.string.nothing)
    String nothing;
    @BindString(R.string.weak)
    String weak;
    @BindString(R.string.middle2)
    String middle;
    @BindString(R.string.strong)
    String strong;
    @BindString(R.string.breakdown)
    String breakdown;
    @BindString(R.string.no_message)
    String noMessage;
    @BindString(R.string.isee)
    String isee;


    /**
     * Read from the "PhoneAndDevicesBean" argument; its name keys every presenter sync, saved
     * remind value and join-state lookup in this class.
     */
    private IPhoneAndDeviceBean deviceBean;   //这个fragemnt所对应的设定,可以通知到presenter的传参
    private Animation progressAnimation;  //进度条动画


    private View rootView;

    /**
     * Returned by hasData. setUserVisibleHint and onResume set it, and onPause clears it.
     */
    private boolean userVisible = false;   //用于承接 本fragment得可见性


    private ProbleDataPresenter presenter;

    private LinearInterpolator interpolator;   //插值器，给进度条动画用的

    private Context context;

    /**
     * Read from the "type" argument and only handed back through getType.
     */
    private int type;

    /**
     * Bound to the main looper, and its handleMessage only calls the default. onDetach removes any
     * queued callbacks and messages from it.
     */
    private Handler handler;

    /**
     * Both dialogs are kept in fields so an earlier instance can be dismissed before a new one is
     * shown, and again in onDetach.
     */
    private GuideReportPoopDialog guideDialog;
    private ReportPoopDialog reportDialog;
    /**
     * Pending event for the report dialog. It is null after initArguments, set by showEvent in
     * join state 0 when a result arrives, or built in showReportPoopDialog from the presenter's
     * confirm event.
     */
    IProbleEventBean eventBean;
    /**
     * Must run before initViews, which reads deviceBean and presenter. The presenter is created
     * only when absent, so a recreated view on the same fragment instance keeps the existing one.
     * getArguments must return a bundle, or the first call on it throws.
     */
    private void initArguments() {
        Bundle bundle = getArguments();
        deviceBean  = (IPhoneAndDeviceBean) bundle.getSerializable("PhoneAndDevicesBean");
        type = bundle.getInt("type");
        if(presenter==null) presenter = new ProbleDataPresenter(getContext(),this);
        handler = new Handler(getActivity().getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        // Resetting here makes each new view start with no pending event until showEvent or the
        // presenter supplies one.
        eventBean=null;
    }

    /**
     * Requires bound views and the context stored in onAttach. Sets up the gauges, the remind seek
     * bar and the stool section's look, and on a user's first run shows a guide once.
     */
    private void initViews() {
        progressAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.anim_progressbar);
        interpolator = new LinearInterpolator();   //实例化一个线性差值器
        progressAnimation.setInterpolator(interpolator);  //为进度条动画设置一个线性插值器
        titleViewTemperature.setOutColor(R.color.temp_out_color);
        titleViewTemperature.setInnerColor(R.color.temp_inner_color);
        titleViewTemperature.setDetail(context.getString(R.string.temperature));
        titleViewTemperature.setUnit(presenter.getTemperatureUnit());
        titleViewHumidity.setOutColor(R.color.hum_out_color);
        titleViewHumidity.setInnerColor(R.color.hum_inner_color);
        titleViewHumidity.setDetail(getString(R.string.humidity));
        titleViewHumidity.setUnit("%RH");

        SeekBarWithNumberRemindSetting.setMinInvertal(10);
        SeekBarWithNumberRemindSetting.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The remind value is saved only when the user lets go of the thumb, so dragging does
            // not write on every step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                presenter.saveRemindValue(deviceBean.getName(), seekBar.getProgress());
            }
        });
        // Usage shows 0 until showBleInfo delivers a reading.
        ProgerssBarARCUsage.setmProgress(0);
        // An isStool of 1 selects the coloured look; any other value selects the grey look with
        // the explanation button.
        if (deviceBean.getIsStool() == 1) {
            showStoolActive();
        } else {
            showStoolInactive();
        }
        // The stool areas start unclickable; showEvent enables them once the join state and result
        // allow it.
        layoutStool1.setClickable(false);
        layoutStool2.setClickable(false);
        if(context!=null){
            if(UserSession.getInstance().getUser()!=null){
                if(new utils().isReportPoopSupported()) {
                    // The preference file is named after the logged-in username, so the guide flag
                    // is kept per user.
                    SharedPreferences sharedPreferences = context.getSharedPreferences(UserSession.getInstance().getUser().getUsername(), Context.MODE_PRIVATE);
                    boolean firstReportPoop = sharedPreferences.getBoolean("firstReportPoop", true);
                    // The flag defaults to true and is written false before the guide shows, so
                    // the guide appears once per user.
                    if (firstReportPoop) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("firstReportPoop", false);
                        editor.apply();
                        editor.clear();
                        if(guideDialog!=null)guideDialog.dismiss();
                        guideDialog = new GuideReportPoopDialog(context);
                        guideDialog.create();
                        guideDialog.show();
                    }
                }
            }
        }
    }

    /**
     * Any earlier dialog is dismissed first. With no pending event, the presenter's confirm event
     * is fetched; if there is none, the prompt is hidden and no dialog opens. Otherwise a
     * probleEventBean is built from it with -1L as its first argument and false as its last. The
     * dialog's chosen result goes back through presenter.reportEvent.
     */
    private void showReportPoopDialog(){
        if(reportDialog!=null){
            reportDialog.dismiss();
        }
        // The prompt text is reset to the normal-mode tip before any branch, including the branch
        // that then hides it.
        tvReportPoop.setText(R.string.reportPoopButtonTipsInNormalMode);
        if(eventBean==null){
            ConfirmEventBean bean = presenter.findConfirmEvent();
            if(bean==null){
                ivReportPoop.setVisibility(View.GONE);
                tvReportPoop.setVisibility(View.GONE);
                return;
            }else{
                eventBean = new probleEventBean(-1L,bean.getMac(),bean.getMsg(),bean.getEventTime(),bean.getKind(),false);
                ivReportPoop.setVisibility(View.VISIBLE);
                tvReportPoop.setVisibility(View.VISIBLE);
            }
        }
        reportDialog = new ReportPoopDialog(context, new ReportPoopDialog.PoopReportListener() {
            @Override
            public void onReport(IProbleEventBean bean, int result) {
                presenter.reportEvent(result,bean);
            }
        });
        reportDialog.create();
        reportDialog.setEvent(eventBean);
        reportDialog.show();
    }


    /**
     * setCompoundDrawables uses the bounds already on the drawable, so they are set to its minimum
     * size first. The inactive variant uses intrinsic bounds instead.
     */
    private void showStoolActive() {
        int color1 = Color.parseColor("#4b4c4d");
        int color2 = context.getResources().getColor(R.color.textcolor4);
        Drawable drawable = context.getResources().getDrawable(R.drawable.diaper_icon_bowel);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        textViewStoolTime.setTextColor(color2);
        stoolTimeUnit.setTextColor(color2);
        stoolTimeTitle.setTextColor(color1);
        stoolTimeTitle.setCompoundDrawables(null, drawable, null, null);
        stoolDetail.setVisibility(View.GONE);
    }

    private void showStoolInactive() {
        int color = context.getResources().getColor(R.color.grey);
        Drawable drawable = context.getResources().getDrawable(R.drawable.diaper_icon_bowel_grey);
        textViewStoolTime.setTextColor(color);
        stoolTimeUnit.setTextColor(color);
        stoolTimeTitle.setTextColor(color);
        stoolTimeTitle.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        stoolDetail.setVisibility(View.VISIBLE);
    }


    /**
     * Closes any open report dialog and hides and disables the whole report prompt, leaving no tap
     * target until showEvent enables one again.
     */
    @Override
    public void hideProgress() {
        if(reportDialog!=null){
            reportDialog.dismiss();
        }
        ivReportPoop.setVisibility(View.GONE);
        tvReportPoop.setVisibility(View.GONE);
        layoutStool1.setClickable(false);
        layoutStool2.setClickable(false);
    }


    @Override
    public int getType() {
        return type;
    }

    @Override
    public IPhoneAndDeviceBean getPhoneAndDeviceBean() {
        return deviceBean;
    }

    /**
     * Returns the visibility flag, not whether any reading has arrived.
     */
    @Override
    public boolean hasData() {
        return userVisible;
    }

    /**
     * The stored context is used by initViews, the stool styling and the dialogs; onDetach sets it
     * back to null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @OnClick({R.id.imageView_report_stool,
            R.id.stoolDetail,
            R.id.odorBreakdown,
            R.id.layoutStool1,
            R.id.layoutStool2,
            R.id.textView_report_stool})
    public void onClick(View view) {
        // The four report targets do nothing unless reporting is supported. Join state 0 shows the
        // report dialog, 1 opens the event list for this device, and any other state does nothing.
        switch (view.getId()) {
            case R.id.imageView_report_stool:
            case R.id.layoutStool1:
            case R.id.layoutStool2:
            case R.id.textView_report_stool:
                if(new utils().isReportPoopSupported()) {
                    if (UserSession.getInstance().getJoinState(deviceBean.getName()) == 0) {
                        showReportPoopDialog();
                    } else if (UserSession.getInstance().getJoinState(deviceBean.getName()) == 1) {
                        startActivity(new Intent(context, TesterEventListActivity.class).putExtra("PhoneAndDevicesBean", deviceBean));
                    }
                }
                break;
            // Offers a link to the explain page under ServerConfig.baseUrl, opened in
            // WebpageActivity.
            case R.id.stoolDetail:
                new AlertDialog.Builder(getContext())
                        .setTitle(tips)
                        .setMessage(stoolPurcGuide)
                        .setPositiveButton(knowMore, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                Intent intent = new Intent(getContext(), WebpageActivity.class);
                                intent.putExtra("url", ServerConfig.baseUrl+"/explain.html");
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(close, null)
                        .show();
                break;
            case R.id.odorBreakdown:
                new AlertDialog.Builder(getContext())
                        .setTitle(tips)
                        .setMessage(odorBreakdownTips)
                        .setPositiveButton(isee, null)
                        .show();
                break;
        }
    }

    /**
     * Order matters here: arguments and presenter first, then binding, then initViews, which reads
     * both.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("probleDiaperfragment", "onCreateView: ");
        rootView = inflater.inflate(R.layout.fragment_proble_diaper, container, false);
        initArguments();
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    /**
     * The presenter is released here rather than when the view goes, so it lasts as long as the
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("probleDiaperfragment", "onDestroy: ");
        if(presenter!=null){
            presenter.release();
        }
    }

    /**
     * Drops the context and closes both dialogs so none stays attached to the departing host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        context=null;
        if(guideDialog!=null)guideDialog.dismiss();
        if(reportDialog!=null)reportDialog.dismiss();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Stops the usage animation and marks the fragment not visible, so hasData returns false while
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        ImageViewForProgerssBarARC.clearAnimation();
        userVisible = false;
    }

    /**
     * Each resume syncs device data and the remind setting for this device name, then refreshes.
     * The animation starts after a 500 ms post. The visibility flag follows getUserVisibleHint, so
     * a resumed page that is not the one on screen reports false.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.syncDeviceData(deviceBean.getName());
        presenter.applyRemindSetting(deviceBean.getName());
        ImageViewForProgerssBarARC.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageViewForProgerssBarARC.startAnimation(progressAnimation);
            }
        },500);
        if(getUserVisibleHint()){
            userVisible = true;
        }else{
            userVisible = false;
        }
        presenter.refreshData();
    }

    /**
     * Can be called before the view exists, since it only updates the flag.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("probleDiaperfragment","setUserVisibleHint: "+isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    /**
     * Usage is cast to int before it reaches the arc. Humidity passes 2 and temperature 1 as the
     * second argument to setValue.
     */
    @Override
    public void showBleInfo(ProbleBleInforBean bleInforBean) {
        ProgerssBarARCUsage.setmProgress((int) bleInforBean.getNowUsage());
        titleViewHumidity.setValue(bleInforBean.getHum(),2);
        titleViewTemperature.setValue((bleInforBean.getTemp()),1);
        // The odor-breakdown button is shown only while the reading reports a breakdown.
        if (bleInforBean.isOdorBreakdown()) {
            odorBreakdown.setVisibility(View.VISIBLE);
        } else {
            odorBreakdown.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDetails(String peeTime, String diaperTime, String stoolTime) {
        textViewPeeTime.setText(peeTime);
        textViewDiaperTime.setText(diaperTime);
        textViewStoolTime.setText(stoolTime);
    }

    /**
     * The status value becomes the remind seek bar's progress.
     */
    @Override
    public void showStatus(int status) {
        SeekBarWithNumberRemindSetting.setProgress(status);
    }

    /**
     * In join state 1 the stool areas become clickable whatever the result, since taps open the
     * event list, and the prompt shows only for a non-null result. In state 0 a non-null result
     * stores the event and enables taps, while null hides and disables them. Other join states
     * leave the view as it is. A null result never clears a stored eventBean.
     */
    @Override
    public void showEvent(String result,IProbleEventBean eventBean) {
        if (UserSession.getInstance().getJoinState(deviceBean.getName()) == 1) {
            layoutStool1.setClickable(true);
            layoutStool2.setClickable(true);
            if (result != null) {
                ivReportPoop.setVisibility(View.VISIBLE);
                tvReportPoop.setVisibility(View.VISIBLE);
                tvReportPoop.setText(result);
            } else {
                ivReportPoop.setVisibility(View.GONE);
                tvReportPoop.setVisibility(View.GONE);
            }
        } else if (UserSession.getInstance().getJoinState(deviceBean.getName()) == 0) {
            if (result != null) {
                this.eventBean=eventBean;
                ivReportPoop.setVisibility(View.VISIBLE);
                tvReportPoop.setVisibility(View.VISIBLE);
                tvReportPoop.setText(result);
                layoutStool1.setClickable(true);
                layoutStool2.setClickable(true);
            } else {
                ivReportPoop.setVisibility(View.GONE);
                tvReportPoop.setVisibility(View.GONE);
                layoutStool1.setClickable(false);
                layoutStool2.setClickable(false);
            }
        }
    }
}
