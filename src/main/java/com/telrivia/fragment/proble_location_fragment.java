/*
 * Shows a device's locations on a map, using Baidu or Google maps as presenter.getGeneralSetting()
 * selects. Three bar buttons open anchored EasyDialog popups: a day-by-day location list, a
 * day-by-day track map and an anti-lost distance seek bar; there is also an anti-lost switch.
 * onCreateView binds the views, runs initData to build the presenter, handler, adapter and date
 * helper, and then initViews inflates the popup layouts, which need all of those. Requests go out
 * through presenter load and put calls keyed by the device name, and drawing happens in the
 * LocationView overrides, which clear a map, branch on the number of valid points and move the
 * camera through runnables posted to the main-thread handler. currentLatitude and currentLongitude
 * are scratch state shared by the four drawing methods and their runnables, and the lifecycle
 * overrides pass pause, resume, destroy and, for Google only, low-memory calls on to the map
 * views.
 */
package com.telrivia.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.telrivia.adapter.locationAdapter;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.LocationBean;
import com.telrivia.bean.probleNormalDataBean;
import com.telrivia.fragment.callback.LocationView;
import com.telrivia.presenter.LocationPresenterImpl;
import com.telrivia.presenter.contract.GeneralSettingView;
import com.telrivia.wedgit.BaiduMapFrameLayout;
import com.telrivia.wedgit.zyclong.SeekBarWithNumber;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.michael.easydialog.EasyDialog;
import com.sevenheaven.iosswitch.ShSwitchView;
import com.tool.DisplayUtils;
import com.tool.utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The load and put calls on the presenter send requests out, and the LocationView overrides at the
 * end of the class draw or apply the data they are given; none of those overrides is called from
 * inside this class.
 */
public class proble_location_fragment extends SwipeRefreshFragment implements LocationView {
    /**
     * The tag is 23 characters long, the length limit older Android releases place on log tags.
     */
    private static final String TAG = "proble_location_fragmen";
    /**
     * Filled in asynchronously by gMapView.getMapAsync and nulled again in onDestroyView;
     * showGoogleToday returns early while it is null, and onResume polls until it appears.
     */
    private GoogleMap nowGoogleMap;
    /**
     * Set by getMapAsync on historyGoogleMapView; showGoogleHistory returns without drawing while
     * it is still null.
     */
    private GoogleMap historyGoogleMap;
    @BindView(R.id.RelativeLayoutHistoryLocation)
    RelativeLayout RelativeLayoutHistoryLocation;
    @BindView(R.id.RelativeLayoutHistoryTrajectory)
    RelativeLayout RelativeLayoutHistoryTrajectory;
    @BindView(R.id.RelativeLayoutSetting)
    RelativeLayout RelativeLayoutSetting;
    /**
     * Made visible by showBaiduToday before the Baidu current-day track is drawn.
     */
    @BindView(R.id.realtabcontent)
    BaiduMapFrameLayout BMFrameLayout;
    private View rootView;
    @BindView(R.id.bTrajectoryMapViewNow)
    TextureMapView bMapView;//当前地图
    private RecyclerView nowRecyclerView;
    private locationAdapter nowAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Bound to the main looper in initData, so every delayed camera move and every polling
     * runnable runs on the UI thread; onDestroyView removes all of its pending callbacks.
     */
    private Handler handler;
    /**
     * Created only when null in initData, so the same presenter object is kept across view
     * recreations of this fragment; onDestroyView calls release on it.
     */
    private GeneralSettingView presenter;
    @BindView(R.id.gTrajectoryMapViewNow)
    MapView gMapView;
    /**
     * Read from the arguments under the key "PhoneAndDevicesBean"; its getName() is passed to
     * every presenter load and put call.
     */
    private IPhoneAndDeviceBean phoneAndDeviceBean;
    /**
     * Content of the track popup; it is inflated by initTrajectoryHistoryView and holds one
     * history map view, the date stepper and the empty-state text.
     */
    private View historyView;
    /**
     * Content of the settings popup, inflated by setupDistanceSeekBar.
     */
    private View distanceView;
    /**
     * The three dialogs are built on first show, reused afterwards and set to null in
     * onDestroyView, so a recreated view gets dialogs built around its new content views.
     */
    private EasyDialog historyTrajectoryDialog;//历史轨迹的弹窗对象
    private EasyDialog settingDialog;//防丢设置的弹窗对象
    private EasyDialog historyLocationDialog;//历史位置的弹窗对象
    /**
     * Only one of these two is assigned, according to the map setting, and the other stays null;
     * showNoHistory relies on that to pick which view to hide.
     */
    TextureMapView historyBaiduMapView;
    MapView historyGoogleMapView;
    /**
     * A new dialog is built on every switch toggle that is allowed to show one.
     */
    private AlertDialog anitLostDialog;
    /**
     * These history controls live in historyView and step the date for the track popup.
     */
    private ImageView historyLeftSelect;
    private ImageView historyRightSelect;
    private TextView historyDateText;
    /**
     * These controls live in historyLocationView and step the date for the location list popup.
     */
    private ImageView nowLeftSelect;
    private ImageView nowRightSelect;
    private TextView nowDateText;
    private SeekBarWithNumber distanceSeekBar;
    /**
     * Shown by showNoHistory and hidden again whenever a history track is drawn.
     */
    private TextView historyEmptyText;
    /**
     * Content of the popup opened from RelativeLayoutHistoryLocation: a date stepper above a
     * RecyclerView that uses nowAdapter.
     */
    private View historyLocationView;
    @BindString(R.string.openAnitLostTips)
    String openAnitLostTips;
    @BindString(R.string.closeAnitLostTips)
    String closeAnitLostTips;
    @BindView(R.id.switch_view)
    ShSwitchView switchView;
    @BindView(R.id.radioButtonLossing)
    RadioButton radioButtonLossing;
    @BindView(R.id.radioButtonTrajectory)
    RadioButton radioButtonTrajectory;
    @BindView(R.id.radioButtonSetting)
    RadioButton radioButtonSetting;

    //搜索历史轨迹的日期偏移
    private int historyDayOffset = 0;
    //搜索当前状态的日期偏移
    private int nowDayOffset = 0;
    /**
     * Used to format today's date and to turn a day offset into a "yyyy-MM-dd" string for the date
     * labels.
     */
    private utils dateFormatter;
    /**
     * Mirrors setUserVisibleHint; while it is false, switch changes are saved but no dialog
     * appears.
     */
    private boolean visibleToUser = false;
    /**
     * True until the first switch callback or setLostWarningSwitch, so restoring the switch state for a new
     * view shows no dialog.
     */
    private boolean firstSwitchEvent = true;

    //google地图的重试次数
    int retryCount=0;
    /**
     * Inflates the distance popup and wires the seek bar so that only the final value of a drag is
     * stored. It then asks the presenter for the stored distance, which setLostDistance applies.
     */
    private void setupDistanceSeekBar() {
        distanceView = LayoutInflater.from(getContext()).inflate(R.layout.layout_anit_distance_select_view, null);
        distanceSeekBar = distanceView.findViewById(R.id.SeekBarWithNumberDistanceSelect);
        distanceSeekBar.setDrawables(R.drawable.location_setting_alarm_sel,R.drawable.location_setting_line_alarm,3,false);
        distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            /**
             * 拖动条停止拖动的时候调用
             * @param seekBar
             */
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d(TAG, "onStopTrackingTouch: "+seekBar.getProgress());
                // Only a release of the user's touch writes the value, and onProgressChanged does
                // nothing, so the programmatic setProgress in setLostDistance never writes the
                // value back.
                presenter.putIntSetting(phoneAndDeviceBean.getName(),seekBar.getProgress());
            }

            /**
             * 拖动条开始拖动的时候调用
             * @param seekBar
             */
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            /**
             * 拖动条进度改变的时候调用
             * @param seekBar
             * @param progress
             * @param fromUser
             */
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });
        // Called after the listener is attached, so the loaded value lands on a seek bar that is
        // already fully wired.
        presenter.loadLostDistance(phoneAndDeviceBean.getName());
    }

    /**
     * Builds the location-list popup content. nowAdapter and dateFormatter must already exist,
     * which initData guarantees by running before initViews.
     */
    private void setupLocationView() {
        historyLocationView = LayoutInflater.from(getContext()).inflate(R.layout.layout_location_view, null);
        nowLeftSelect = historyLocationView.findViewById(R.id.imageViewLeftSelect);
        nowRightSelect = historyLocationView.findViewById(R.id.imageViewRightSelect);
        nowDateText = historyLocationView.findViewById(R.id.textViewSelectDay);
        // The label starts at today, matching nowDayOffset, which initData resets to 0.
        nowDateText.setText(dateFormatter.formatDate(new Date(), "yyyy-MM-dd"));
        nowRecyclerView = historyLocationView.findViewById(R.id.recyclerViewLocation);
        nowRecyclerView.setAdapter(nowAdapter);
        layoutManager = new LinearLayoutManager(getActivity());
        nowRecyclerView.setLayoutManager(layoutManager);

        // Each arrow moves nowDayOffset by one day and reloads the list for the new date. For
        // example, two left taps give offset -2 and the date two days before today. Neither
        // direction has a limit, so the right arrow can step past today.
        nowLeftSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowDayOffset--;
                String dateString = dateFormatter.getDateString(nowDayOffset, "yyyy-MM-dd");
                nowDateText.setText(dateString);
                // The request reads back the label that was just set, so the date requested is
                // always the one on screen.
                presenter.loadLocationList(nowDateText.getText().toString(),phoneAndDeviceBean.getName());
            }
        });
        nowRightSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nowDayOffset++;
                String dateString = dateFormatter.getDateString(nowDayOffset, "yyyy-MM-dd");
                nowDateText.setText(dateString);
                presenter.loadLocationList(nowDateText.getText().toString(),phoneAndDeviceBean.getName());
            }
        });
    }
    /**
     * Resets both day offsets on every view creation so they match the labels, which start at
     * today. The presenter is built only once per fragment instance. getArguments() must not be
     * null here, or the cast line throws a NullPointerException.
     */
    private void initData()
    {
        historyDayOffset = 0;
        nowDayOffset = 0;
        if(presenter==null)
            presenter = new LocationPresenterImpl(getContext(), this);
        phoneAndDeviceBean = (IPhoneAndDeviceBean) getArguments().getSerializable("PhoneAndDevicesBean");
        // A handler on the main looper lets the posted map runnables touch views directly.
        handler = new Handler(getActivity().getMainLooper());
        nowAdapter = new locationAdapter();
        dateFormatter = new utils();
    }

    /**
     * The first call builds the settings popup anchored to RelativeLayoutSetting and stores it;
     * later calls only show it again. Dismissing it clears the tab highlight.
     */
    private void showSettingDialog() {
        if (settingDialog == null) {
            int i24 = DisplayUtils.dipToPx(getContext(), 24);
            int[] ints = new int[2];
            // getLocationOnScreen fills ints with the anchor's on-screen x and y in pixels.
            RelativeLayoutSetting.getLocationOnScreen(ints);
            EasyDialog settingDialog = new EasyDialog(getContext());
            settingDialog.setLayout(distanceView);
            settingDialog.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            settingDialog.setLocationByAttachedView(RelativeLayoutSetting);
            settingDialog.setGravity(EasyDialog.GRAVITY_LEFT);
            settingDialog.setTouchOutsideDismiss(true);
            settingDialog.setMatchParent(false);
            settingDialog.setMarginLeftAndRight(24, 24);
            // The top margin is the anchor's screen y minus 24 dp. For example, y = 1200 px with
            // 24 dp = 72 px at 3x density gives 1128.
            settingDialog.setMarginTopAndBottom(ints[1] - i24, 0);
            settingDialog.setOutsideColor(getContext().getResources().getColor(R.color.outside_color_gray));
            settingDialog.show();

            // The local variable shadows the field, so this assignment is what lets the else
            // branch reuse the dialog.
            proble_location_fragment.this.settingDialog = settingDialog;
            int height = rootView.getHeight();
            ViewGroup.LayoutParams layoutParams = distanceView.getLayoutParams();
            // The popup width is 85% of the anchor's on-screen x. For example, an anchor at x =
            // 400 px gives (int)(400 * 0.85) = 340 px.
            layoutParams.width = (int) (ints[0] * 0.85);
            distanceView.setLayoutParams(layoutParams);
            settingDialog.setOnEasyDialogDismissed(new EasyDialog.OnEasyDialogDismissed() {
                @Override
                public void onDismissed() {
                    // Clears all three radio buttons, undoing the selectTab call made when the
                    // popup was opened.
                    selectTab(-1);
                }
            });
        } else {
            settingDialog.show();
        }
    }

    /**
     * Builds the location-list popup in the same way as the settings popup, but also sets its
     * height. Both a new popup and a reused one end with a reload of the list for the date on
     * screen.
     */
    private void showHistoryLocationDialog() {
        if (historyLocationDialog == null) {
            int i24 = DisplayUtils.dipToPx(getContext(), 24);
            int[] ints = new int[2];
            RelativeLayoutHistoryLocation.getLocationOnScreen(ints);
            EasyDialog historyLocationDialog = new EasyDialog(getContext());
            historyLocationDialog.setLayout(historyLocationView);
            historyLocationDialog.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            historyLocationDialog.setLocationByAttachedView(RelativeLayoutHistoryLocation);
            historyLocationDialog.setGravity(EasyDialog.GRAVITY_LEFT);
            historyLocationDialog.setTouchOutsideDismiss(true);
            historyLocationDialog.setMatchParent(false);
            historyLocationDialog.setMarginLeftAndRight(24, 24);
            historyLocationDialog.setMarginTopAndBottom(ints[1] - i24, 0);
            historyLocationDialog.setOutsideColor(getContext().getResources().getColor(R.color.outside_color_gray));
            historyLocationDialog.show();

            proble_location_fragment.this.historyLocationDialog = historyLocationDialog;
            int height = rootView.getHeight();
            ViewGroup.LayoutParams layoutParams = historyLocationView.getLayoutParams();
            layoutParams.width = (int) (ints[0] * 0.85);
            // Height is the root height minus the anchor's y minus 48 dp. For example, 1800 - 1500
            // - 144 (48 dp at 3x) gives 156 px.
            layoutParams.height = (int) (height - RelativeLayoutHistoryLocation.getY() - DisplayUtils.dipToPx(getContext(), 48));
            historyLocationView.setLayoutParams(layoutParams);
            historyLocationDialog.setOnEasyDialogDismissed(new EasyDialog.OnEasyDialogDismissed() {
                @Override
                public void onDismissed() {
                    selectTab(-1);
                }
            });
        } else {
            historyLocationDialog.show();
        }
        // Runs on every opening, so reopening the popup refreshes the list for the date shown.
        presenter.loadLocationList(nowDateText.getText().toString(),phoneAndDeviceBean.getName());
    }

    /**
     * The history map view for the active provider is resumed before the popup shows and paused
     * again when it is dismissed, so the map runs only while the popup is open. Every opening ends
     * with a track reload for the date shown.
     */
    private void showHistoryTrajectoryDialog() {
        if(presenter.getGeneralSetting().isBaiduMap())
        {

            historyBaiduMapView.onResume();
        }else {
            historyGoogleMapView.onResume();
        }
        if (historyTrajectoryDialog == null) {
            int i24 = DisplayUtils.dipToPx(getContext(), 24);
            int[] ints = new int[2];
            RelativeLayoutHistoryTrajectory.getLocationOnScreen(ints);
            EasyDialog historyTrajectoryDialog = new EasyDialog(getContext());
            historyTrajectoryDialog.setLayout(historyView);
            historyTrajectoryDialog.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            historyTrajectoryDialog.setLocationByAttachedView(RelativeLayoutHistoryTrajectory);
            historyTrajectoryDialog.setGravity(EasyDialog.GRAVITY_LEFT);
            historyTrajectoryDialog.setTouchOutsideDismiss(true);
            historyTrajectoryDialog.setMatchParent(false);
            historyTrajectoryDialog.setMarginLeftAndRight(24, 24);
            historyTrajectoryDialog.setMarginTopAndBottom(ints[1] - i24, 0);
            historyTrajectoryDialog.setOutsideColor(getContext().getResources().getColor(R.color.outside_color_gray));
            historyTrajectoryDialog.show();

            proble_location_fragment.this.historyTrajectoryDialog = historyTrajectoryDialog;
            int height = rootView.getHeight();
            ViewGroup.LayoutParams layoutParams = historyView.getLayoutParams();
            layoutParams.width = (int) (ints[0] * 0.85);
            // Same height formula as the location popup, but only 24 dp is kept free below the
            // content.
            layoutParams.height = (int) (height - RelativeLayoutHistoryTrajectory.getY() - DisplayUtils.dipToPx(getContext(), 24));
            historyView.setLayoutParams(layoutParams);
            historyTrajectoryDialog.setOnEasyDialogDismissed(new EasyDialog.OnEasyDialogDismissed() {
                @Override
                public void onDismissed() {
                    selectTab(-1);
                    // The provider is read again at dismiss time to choose which history view to
                    // pause.
                    if(presenter.getGeneralSetting().isBaiduMap())
                    {
                        historyBaiduMapView.onPause();
                    }
                    else {
                        historyGoogleMapView.onPause();
                    }
                }
            });
        } else {
            historyTrajectoryDialog.show();
        }
        presenter.loadHistoryTrack(historyDateText.getText().toString(),phoneAndDeviceBean.getName());
    }

    /**
     * The three anchors map to tab indices 0, 1 and 2, matching the cases in selectTab. Each popup
     * is shown first and its tab is highlighted afterwards.
     */
    @OnClick({R.id.RelativeLayoutHistoryLocation, R.id.RelativeLayoutHistoryTrajectory, R.id.RelativeLayoutSetting})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.RelativeLayoutHistoryLocation:
                showHistoryLocationDialog();
                selectTab(0);
                break;
            case R.id.RelativeLayoutHistoryTrajectory:
                showHistoryTrajectoryDialog();
                selectTab(1);
                break;
            case R.id.RelativeLayoutSetting:
                showSettingDialog();
                selectTab(2);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must run before initData and initViews, because both use the bound
        // fields.
        rootView = inflater.inflate(R.layout.proble_location_layout, container, false);
        ButterKnife.bind(this, rootView);
        Log.e(TAG, "onCreateView1: ");
        initData();
        Bundle historyStateBundle;
        // The Google branch makes sure savedInstanceState exists and holds one sub-bundle per
        // MapView, then passes the outer bundle to super.onCreateView; the Baidu branch never
        // calls super.onCreateView.
        if(presenter.getGeneralSetting().isGoogleMap()){
            if(savedInstanceState==null)
                savedInstanceState = new Bundle();
            historyStateBundle = savedInstanceState.getBundle("MapViewHistoryBundleKey");
            Bundle nowStateBundle = savedInstanceState.getBundle("MapViewNowBundleKey");
            if(nowStateBundle==null) nowStateBundle = new Bundle();
            if(historyStateBundle==null) historyStateBundle = new Bundle();
            savedInstanceState.putBundle("MapViewHistoryBundleKey",historyStateBundle);
            savedInstanceState.putBundle("MapViewNowBundleKey",nowStateBundle);
            super.onCreateView(inflater,container,savedInstanceState);
            // The current map view is created from its own sub-bundle; the history sub-bundle goes
            // to historyGoogleMapView through initViews.
            gMapView.onCreate(nowStateBundle);
            gMapView.getMapAsync(map -> nowGoogleMap = map);
        }else{
            // Baidu map views are not handed a bundle here, so no history state is passed on.
            historyStateBundle = null;
        }
        Log.d(TAG, "onCreateView: ");
        initViews(historyStateBundle);
        // Set after initViews has attached the switch listener, so the first switch event for this
        // new view is treated as restoration.
        firstSwitchEvent = true;
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }

    /**
     * Releases the presenter, destroys every map view that exists and nulls the GoogleMap
     * references. It drops the dialogs, which hold views of this layout, and removes all pending
     * handler runnables so delayed camera moves and polls cannot reach destroyed views.
     */
    @Override
    public void onDestroyView() {
        presenter.release();
        if (bMapView != null) {
            bMapView.onDestroy();
        }
        if (gMapView != null) {
            gMapView.onDestroy();
        }
        nowGoogleMap = null;
        if (historyBaiduMapView != null) {
            historyBaiduMapView.onDestroy();
        }
        if (historyGoogleMapView != null) {
            historyGoogleMapView.onDestroy();
        }
        historyGoogleMap = null;
        historyTrajectoryDialog = null;
        settingDialog = null;
        historyLocationDialog = null;
        super.onDestroyView();
        Log.e(TAG, "onDestroyView: ");
        handler.removeCallbacksAndMessages(null);

    }

    /**
     * Only Google map views receive the low-memory call. In Google mode both views exist, because
     * initTrajectoryHistoryView creates the history one.
     */
    @Override
    public void onLowMemory() {
        if(presenter.getGeneralSetting().isGoogleMap()){
            gMapView.onLowMemory();
            historyGoogleMapView.onLowMemory();
        }
        super.onLowMemory();
    }

    /**
     * Both the current and the history view of the active provider are paused, whether or not the
     * track popup is open.
     */
    @Override
    public void onPause() {
        if(presenter.getGeneralSetting().isBaiduMap()){
            bMapView.onPause();
            historyBaiduMapView.onPause();
        }
        else{
            gMapView.onPause();
            historyGoogleMapView.onPause();
        }
        super.onPause();
    }

    /**
     * Resumes only the current map view; the history map view is resumed by
     * showHistoryTrajectoryDialog.
     */
    @Override
    public void onResume() {
        Log.e(TAG, "onResume: ");
        // The anti-lost switch is loaded first. With Baidu, loadTodayTrack runs at once, and with Google only
        // after the map poll below.
        presenter.loadLostWarning(phoneAndDeviceBean.getName());
        if(presenter.getGeneralSetting().isBaiduMap()) {
            bMapView.onResume();
            presenter.loadTodayTrack(phoneAndDeviceBean.getName());
        }
        else{

            gMapView.onResume();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Polls every 500 ms until the map is available. retryCount is a field that
                    // only grows, so the limit of 20 retries (about 10 s) is shared by every
                    // resume of this fragment. Once it is used up, or the map appears,
                    // loadTodayTrack runs.
                    if(nowGoogleMap==null){
                        if(retryCount<20) {
                            retryCount++;
                            handler.postDelayed(this,500);
                            return;
                        }
                    }

                    presenter.loadTodayTrack(phoneAndDeviceBean.getName());
                }
            },500);
        }

        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Records visibility for the switch listener, which shows the anti-lost dialog only while this
     * is true.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
    }

    /**
     * Checks the radio buttons by hand so that at most one is on; -1, or any value other than 0 to
     * 2, clears all three.
     */
    private void selectTab(int number) {
        switch (number) {
            case 0:
                radioButtonLossing.setChecked(true);
                radioButtonTrajectory.setChecked(false);
                radioButtonSetting.setChecked(false);
                break;
            case 1:
                radioButtonLossing.setChecked(false);
                radioButtonTrajectory.setChecked(true);
                radioButtonSetting.setChecked(false);
                break;
            case 2:
                radioButtonLossing.setChecked(false);
                radioButtonTrajectory.setChecked(false);
                radioButtonSetting.setChecked(true);
                break;
            default:
                radioButtonLossing.setChecked(false);
                radioButtonTrajectory.setChecked(false);
                radioButtonSetting.setChecked(false);
                break;
        }
    }

    /**
     * Shows the history track on the Google history map. The map view is shown and the empty text
     * hidden before the null check, so a map that is not ready leaves an empty visible view.
     * Entries whose latitude or longitude is -1 are skipped, and the remaining point count picks
     * the branch: a line plus a start marker, the presenter's position, or a single marker, each
     * at zoom 15.
     */
    @Override
    public void showGoogleHistory(List<LocationBean> locationBeanList) {
        Log.d(TAG, "initTrajectoryForHistoryByGoogle: ");
        historyGoogleMapView.setVisibility(View.VISIBLE);
        historyEmptyText.setVisibility(View.GONE);

        final List<LatLng> points = new ArrayList<LatLng>();
        if(historyGoogleMap == null)
            return;
        historyGoogleMap.clear();

        // Resetting to 0 makes the no-point branch below always take its coordinates from the
        // presenter.
        currentLatitude = 0;
        currentLongitude = 0;
        for (LocationBean locationBean : locationBeanList){
            if (locationBean.getLatitude() != -1 && locationBean.getLongitude() != -1){
                LatLng latLng = new LatLng(locationBean.getLatitude(), locationBean.getLongitude());
                latitudeSum += locationBean.getLatitude();
                longitudeSum += locationBean.getLongitude();
                points.add(latLng);
            }
        }
        // For example, three valid points give a line through them in list order and a marker on
        // the first point.
        if (points.size() >= 2) {
            latitudeSum = latitudeSum / points.size();
            longitudeSum = longitudeSum / points.size();
            //画线路图；
            LatLng []mLatLngs = new LatLng[points.size()];
            for (int i = 0; i < points.size(); i++) {
                mLatLngs[i] = points.get(i);
            }
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.add(mLatLngs);
            polylineOptions.width(6.0f);
            polylineOptions.color(rootView.getResources().getColor(R.color.dodgerblue));
            historyGoogleMap.addPolyline(polylineOptions);
            //只显示起始点的标签
            com.google.android.gms.maps.model.BitmapDescriptor location = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.ic_location_on_black_36dp);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(points.get(0));
            markerOptions.icon(location);
            historyGoogleMap.addMarker(markerOptions);
            // The camera move waits 500 ms so the map view has been laid out before a bounds
            // update is applied.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 把点数据显示到地图中
                    LatLngBounds.Builder b = new LatLngBounds.Builder();
                    for(LatLng latLng : points)
                        b.include(latLng);
                    //移动到可以显示所有点的边界
                    CameraUpdate update = CameraUpdateFactory.newLatLngBounds(b.build(), 0);
                        try{
                        historyGoogleMap.moveCamera(update);
                        // zoomTo keeps the current center, so the result is the bounds center at
                        // zoom 15, whatever zoom the bounds fit chose.
                        CameraUpdate toZoom = CameraUpdateFactory.zoomTo(15f);
                        historyGoogleMap.moveCamera(toZoom);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }

                }
            }, 500);
        } else if (points.size() == 0) {
            // A zero or negative coordinate counts as unknown and is replaced by the presenter's
            // latitude and longitude; unlike the current-day views, this lookup runs only once.
            if (currentLatitude <= 0|| currentLongitude<=0) {

                currentLatitude = presenter.getLatitude();
                currentLongitude = presenter.getLongitude();
            }
            //只显示当前位置
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(currentLatitude, currentLongitude), 15f);
            historyGoogleMap.moveCamera(update);

        } else {
            com.google.android.gms.maps.model.BitmapDescriptor location = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.ic_location_on_black_36dp);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(points.get(0));
            markerOptions.icon(location);
            historyGoogleMap.addMarker(markerOptions);
            //设置中心点，和基本的放大数
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(points.get(0).latitude, points.get(0).longitude), 15f);
            historyGoogleMap.moveCamera(update);
        }
    }

    /**
     * latitudeSum and longitudeSum are totals built only by the two history drawing methods.
     */
    double latitudeSum = 0;
    double longitudeSum = 0;
    /**
     * Scratch position shared by all four drawing methods and the polling runnables they post;
     * each drawing method sets it to 0 before use.
     */
    double currentLatitude = 0.0;
    double currentLongitude = 0.0;

    /**
     * Hides whichever history map view exists; only one can be non-null, and Baidu is checked
     * first.
     */
    @Override
    public void showNoHistory()
    {
        if (historyBaiduMapView != null) {
            historyBaiduMapView.setVisibility(View.GONE);
        }else if(historyGoogleMapView != null)
            historyGoogleMapView.setVisibility(View.GONE);
        historyEmptyText.setVisibility(View.VISIBLE);
    }
    /**
     * 初始化历史轨迹Dialog中的View内容，并进行相关的初始化
     * @param savedInstanceState
     */
    private void initTrajectoryHistoryView(Bundle savedInstanceState) {
        historyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_trajectory_view, null);
        // Only the active provider's history view is looked up. The Google one gets onCreate with
        // the history sub-bundle and loads its map asynchronously into historyGoogleMap.
        if(presenter.getGeneralSetting().isBaiduMap()) {
            historyBaiduMapView = historyView.findViewById(R.id.bTrajectoryMapViewHistory);
        }else{
            historyGoogleMapView = historyView.findViewById(R.id.gTrajectoryMapViewHistory);
            historyGoogleMapView.onCreate(savedInstanceState);
            historyGoogleMapView.getMapAsync(map -> historyGoogleMap = map);
        }

        historyLeftSelect = historyView.findViewById(R.id.imageViewLeftSelect);
        historyRightSelect = historyView.findViewById(R.id.imageViewRightSelect);
        historyDateText = historyView.findViewById(R.id.textViewSelectDay);
        Log.d(TAG, "initTrajectoryHistoryView:imageViewTrajectoryLeftSelect: "+historyLeftSelect.hashCode());
        // Starts at today, matching historyDayOffset, which initData resets to 0.
        historyDateText.setText(dateFormatter.formatDate(new Date(), "yyyy-MM-dd"));
        historyEmptyText = historyView.findViewById(R.id.historyText);

        if(presenter.getGeneralSetting().isBaiduMap()) {
            //控制百度地图右边缩放控件是否显示；
            bMapView.showZoomControls(false);
            historyBaiduMapView.showZoomControls(false);
        }
        // Each arrow moves historyDayOffset by one day and reloads the track for the new label.
        // For example, offset -1 shows and requests yesterday's date.
        historyLeftSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: imageViewTrajectoryLeftSelect");
                Log.d(TAG, "onClick: "+historyLeftSelect.hashCode());
                historyDayOffset--;
                String dateString = dateFormatter.getDateString(historyDayOffset, "yyyy-MM-dd");
                historyDateText.setText(dateString);
                presenter.loadHistoryTrack(historyDateText.getText().toString(),phoneAndDeviceBean.getName());
            }
        });
        historyRightSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyDayOffset++;
                String dateString = dateFormatter.getDateString(historyDayOffset, "yyyy-MM-dd");
                historyDateText.setText(dateString);
                presenter.loadHistoryTrack(historyDateText.getText().toString(),phoneAndDeviceBean.getName());
            }
        });
    }
    /**
     * 初始化各个弹窗的视图与防丢开关
     */
    private void initViews(Bundle savedInstanceState) {
        // The order sets up the track popup, then the location popup, then the distance popup
        // (which triggers loadLostDistance), and attaches the switch listener last.
        initTrajectoryHistoryView(savedInstanceState);
        setupLocationView();
        setupDistanceSeekBar();
        switchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                // Every switch change is saved. A dialog appears only once firstSwitchEvent is
                // false and the fragment is visible, and a suppressed event clears the flag, so
                // only one event is swallowed.
                presenter.putBooleanSetting(phoneAndDeviceBean.getName(),isOn);
                //防丢设置
                if (firstSwitchEvent || !visibleToUser) firstSwitchEvent = false;
                else showAnitLostDialog(switchView.isOn());
            }
        });
        // No tab is highlighted until a popup opens.
        selectTab(-1);
    }

    /**
     * 显示当前位置轨迹图（百度）
     * @param locationBeanList
     */
    @Override
    public void showBaiduToday(List<LocationBean> locationBeanList) {
        Log.d(TAG, "initTrajectoryForNowByBaidu: ");
        // Averages of the valid points are kept in currentLatitude and currentLongitude, but in
        // the branch with two or more points they are only logged. Zoom is 17 in the single-point
        // and no-point branches.
        BMFrameLayout.setVisibility(View.VISIBLE);
        //点数据放进一个集合，后面加入地图，显示点；
        List<com.baidu.mapapi.model.LatLng> points = new ArrayList<com.baidu.mapapi.model.LatLng>();
        BaiduMap mBaiduMap = bMapView.getMap();
        mBaiduMap.clear();
        currentLatitude = 0;
        currentLongitude = 0;
        for (LocationBean locationBean : locationBeanList){
            if (locationBean.getLatitude() != -1 && locationBean.getLongitude() != -1){
                com.baidu.mapapi.model.LatLng latLng = new com.baidu.mapapi.model.LatLng(locationBean.getLatitude(), locationBean.getLongitude());
                currentLatitude += locationBean.getLatitude();
                currentLongitude += locationBean.getLongitude();
                points.add(latLng);
            }
        }
        // For example, points (10, 20) and (12, 24) give currentLatitude 11 and currentLongitude
        // 22.
        if (points.size() >= 2) {
            currentLatitude = currentLatitude / points.size();
            currentLongitude = currentLongitude / points.size();
            Log.d(TAG, "initTrajectoryForNowByBaidu: 超过两个点，取平均值: "+currentLatitude+"/"+currentLongitude);
            //划线
            OverlayOptions ooPolyline = new com.baidu.mapapi.map.PolylineOptions().points(points).width(6).color(rootView.getResources().getColor(R.color.dodgerblue));
            mBaiduMap.addOverlay(ooPolyline);
            //起点的标签图标
            BitmapDescriptor startBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_on_black_36dp);
            //显示启动点
            mBaiduMap.addOverlay(new com.baidu.mapapi.map.MarkerOptions().position(points.get(0)).icon(startBitmap));
            // Runs after 500 ms so bMapView has a width and height to fit the bounds into; a
            // NullPointerException from the animation is swallowed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 把点数据显示到地图中
                    com.baidu.mapapi.model.LatLngBounds.Builder b2 = new com.baidu.mapapi.model.LatLngBounds.Builder();
                    for(com.baidu.mapapi.model.LatLng latLng : points)
                        b2 = b2.include(latLng);
                    //动画移动到可以显示所有点的边界
                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(b2.build(), bMapView.getWidth(), bMapView.getHeight());
                    try{
                        mBaiduMap.animateMapStatus(update);}
                    catch (NullPointerException e){ }

                    Log.d(TAG, "run: setmapstatus");
                }
            }, 500);
        } else if (points.size() == 0) {
            //没有点时，等待当前位置加载后再显示
            handler.post(new Runnable() {
                int attempts = 0;
                @Override
                public void run() {
                    if (currentLatitude <= 0|| currentLongitude<=0) {
                        Log.d(TAG, "initTrajectoryForNowByBaidu: 没有点，正在加载当前数据");
                        /**
                         * 获取当前数据
                         */
                        currentLatitude = presenter.getLatitude();
                        currentLongitude = presenter.getLongitude();
                        if(attempts < 30){
                            attempts++;
                            handler.postDelayed(this, 3000);
                        }
                    } else {
                        Log.d(TAG, "initTrajectoryForNowByBaidu: 没有点，只显示当前位置: "+currentLatitude+"/"+currentLongitude);
                        //只显示当前位置
                        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new com.baidu.mapapi.model.LatLng(currentLatitude, currentLongitude));
                        mBaiduMap.setMapStatus(update);
                        MapStatusUpdate update2 = MapStatusUpdateFactory.zoomTo(17.0f);
                        mBaiduMap.setMapStatus(update2);
                    }

                }
            });

        } else {
            //就一个点的情况
            Log.d(TAG, "initTrajectoryForNowByBaidu: 就一个点: "+points.get(0).latitude+"/"+points.get(0).longitude);
            BitmapDescriptor startBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_on_black_36dp);
            //显示启动点
            mBaiduMap.addOverlay(new com.baidu.mapapi.map.MarkerOptions().position(points.get(0)).icon(startBitmap));
            //设置中心点，和基本的放大数
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new com.baidu.mapapi.model.LatLng(points.get(0).latitude, points.get(0).longitude));
            mBaiduMap.setMapStatus(update);
            MapStatusUpdate update2 = MapStatusUpdateFactory.zoomTo(17.0f);
            mBaiduMap.setMapStatus(update2);
        }
    }

    /**
     * Google current-location view, with the same rules as showBaiduToday but at zoom 15. It
     * returns without drawing if Maps cannot be initialised, for example when Google Play services
     * are missing.
     */
    @Override
    public void showGoogleToday(List<LocationBean> locationBeanList) {
        Log.d(TAG, "initTrajectoryForNowByGoogle: ");
        gMapView.setVisibility(View.VISIBLE);

        final List<LatLng> points = new ArrayList<LatLng>();
        // Returns when Maps cannot be initialised or nowGoogleMap is still null; gMapView has
        // already been made visible by then.
        if (MapsInitializer.initialize(getActivity()) != ConnectionResult.SUCCESS || nowGoogleMap == null) {
            return;
        }
        nowGoogleMap.clear();
        currentLatitude = 0;
        currentLongitude = 0;
        for (LocationBean locationBean : locationBeanList){
            if (locationBean.getLatitude() != -1 && locationBean.getLongitude() != -1){
                LatLng latLng = new LatLng(locationBean.getLatitude(), locationBean.getLongitude());
                currentLatitude += locationBean.getLatitude();
                currentLongitude += locationBean.getLongitude();
                points.add(latLng);
            }
        }
        if (points.size() >= 2) {
            currentLatitude = currentLatitude / points.size();
            currentLongitude = currentLongitude / points.size();
            //画线路图；
            PolylineOptions polylineOptions = new PolylineOptions();
            LatLng []mLatLngs = new LatLng[points.size()];
            for (int i = 0; i < points.size(); i++) {
                mLatLngs[i] = points.get(i);
            }

            polylineOptions.add(mLatLngs);
            polylineOptions.width(6.0f);
            polylineOptions.color(rootView.getResources().getColor(R.color.dodgerblue));
            nowGoogleMap.addPolyline(polylineOptions);
            //只显示起始点的标签
            com.google.android.gms.maps.model.BitmapDescriptor location = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.ic_location_on_black_36dp);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(points.get(0));
            markerOptions.icon(location);
            nowGoogleMap.addMarker(markerOptions);
            // Same 500 ms delayed bounds fit as in the history view, followed by zoom 15 at the
            // bounds center.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 把点数据显示到地图中
                    LatLngBounds.Builder b = new LatLngBounds.Builder();
                    for(LatLng latLng : points)
                        b.include(latLng);
                    //移动到可以显示所有点的边界
                    CameraUpdate update = CameraUpdateFactory.newLatLngBounds(b.build(), 0);
                    nowGoogleMap.moveCamera(update);
                    CameraUpdate toZoom = CameraUpdateFactory.zoomTo(15f);
                    nowGoogleMap.moveCamera(toZoom);
                }
            }, 500);
        } else if (points.size() == 0) {
            // Same polling as the Baidu current-day view: one immediate run, then up to 30 reposts
            // 3 s apart, centering at zoom 15 once both coordinates are positive.
            handler.post(new Runnable() {
                int attempts = 0;
                @Override
                public void run() {
                    if (currentLatitude <= 0|| currentLongitude<=0) {
                        currentLatitude = presenter.getLatitude();
                        currentLongitude = presenter.getLongitude();
                        if(attempts < 30){
                            attempts++;
                            handler.postDelayed(this, 3000);

                        }
                    } else {
                        //只显示当前位置
                        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(currentLatitude, currentLongitude), 15f);
                        nowGoogleMap.moveCamera(update);
                    }
                }
            });
        } else {
            com.google.android.gms.maps.model.BitmapDescriptor location = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.ic_location_on_black_36dp);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(points.get(0));
            markerOptions.icon(location);
            nowGoogleMap.addMarker(markerOptions);
            //设置中心点，和基本的放大数
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(points.get(0).latitude, points.get(0).longitude), 15f);
            nowGoogleMap.moveCamera(update);
        }
    }

    // 显示历史轨迹（百度）
    @Override
    public void showBaiduHistory(List<LocationBean> locationBeanList) {
        Log.d(TAG, "initTrajectoryForHistoryByBaidu: ");
        historyBaiduMapView.setVisibility(View.VISIBLE);
        historyEmptyText.setVisibility(View.GONE);

        List<com.baidu.mapapi.model.LatLng> points = new ArrayList<com.baidu.mapapi.model.LatLng>();
        BaiduMap mBaiduMap = historyBaiduMapView.getMap();
        mBaiduMap.clear();

        currentLatitude = 0;
        currentLongitude = 0;

        for (LocationBean locationBean : locationBeanList){
            if (locationBean.getLatitude() != -1 && locationBean.getLongitude() != -1){
                com.baidu.mapapi.model.LatLng latLng = new com.baidu.mapapi.model.LatLng(locationBean.getLatitude(), locationBean.getLongitude());
                latitudeSum += locationBean.getLatitude();
                longitudeSum += locationBean.getLongitude();
                points.add(latLng);
            }
        }
        if (points.size() >= 2) {
            latitudeSum = latitudeSum / points.size();
            longitudeSum = longitudeSum / points.size();
            Log.d(TAG, "initTrajectoryForHistoryByBaidu: 超过两个点，取均值:"+currentLatitude+"/"+currentLongitude);

            //划线
            OverlayOptions ooPolyline = new com.baidu.mapapi.map.PolylineOptions().points(points).width(6).color(rootView.getResources().getColor(R.color.dodgerblue));
            mBaiduMap.addOverlay(ooPolyline);
            //标签显示内容
            BitmapDescriptor startBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_on_black_36dp);
            //显示启动点
            mBaiduMap.addOverlay(new com.baidu.mapapi.map.MarkerOptions().position(points.get(0)).icon(startBitmap).zIndex(5));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 把点数据显示到地图中
                    com.baidu.mapapi.model.LatLngBounds.Builder b2 = new com.baidu.mapapi.model.LatLngBounds.Builder();
                    for(com.baidu.mapapi.model.LatLng latLng : points)
                        b2 = b2.include(latLng);
                    //动画移动到可以显示所有点的边界
                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(b2.build(), historyBaiduMapView.getWidth(), historyBaiduMapView.getHeight());
                    mBaiduMap.animateMapStatus(update);

                }
            }, 500);
        } else if (points.size() == 0) {
            // currentLatitude was just set to 0, so this condition always holds and the
            // presenter's position is used.
            if (currentLatitude <= 0|| currentLongitude<=0) {
                currentLatitude = presenter.getLatitude();
                currentLongitude = presenter.getLongitude();
            }
            Log.d(TAG, "initTrajectoryForHistoryByBaidu: 没有点就只显示当前位置:"+currentLatitude+"/"+currentLongitude);
            //只显示当前位置
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new com.baidu.mapapi.model.LatLng(currentLatitude, currentLongitude));
            mBaiduMap.setMapStatus(update);
            MapStatusUpdate update2 = MapStatusUpdateFactory.zoomTo(17.0f);
            mBaiduMap.setMapStatus(update2);
        } else {
            Log.d(TAG, "initTrajectoryForHistoryByBaidu: 只有一个点:"+points.get(0).latitude+"/"+points.get(0).longitude);
            BitmapDescriptor startBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_on_black_36dp);
            //显示启动点
            mBaiduMap.addOverlay(new com.baidu.mapapi.map.MarkerOptions().position(points.get(0)).icon(startBitmap));
            //设置中心点，和基本的放大数
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new com.baidu.mapapi.model.LatLng(points.get(0).latitude, points.get(0).longitude));
            mBaiduMap.setMapStatus(update);
            MapStatusUpdate update2 = MapStatusUpdateFactory.zoomTo(17.0f);
            mBaiduMap.setMapStatus(update2);
        }
    }

    /**
     * Gives the list to the adapter behind the location popup's RecyclerView.
     */
    @Override
    public void showNormalData(ArrayList<probleNormalDataBean> probleNormalDataBean) {
        nowAdapter.setItems(probleNormalDataBean);
    }

    /**
     * Builds a new dialog each time, with the open or close message chosen by isOpen. It can't be
     * cancelled by a back press or an outside touch, so only the OK button closes it.
     */
    private void showAnitLostDialog(boolean isOpen) {
        String message = isOpen ? openAnitLostTips : closeAnitLostTips;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, null);
        anitLostDialog = builder.create();
        anitLostDialog.setCanceledOnTouchOutside(false);
        anitLostDialog.setCancelable(false);
        anitLostDialog.show();
    }

    /**
     * Setting progress from code fires no onStopTrackingTouch, so the loaded value is not stored
     * again.
     */
    @Override
    public void setLostDistance(int distance) {
        distanceSeekBar.setProgress(distance);
    }

    @Override
    public void setLostWarningSwitch(boolean on) {
        switchView.setOn(on);
        firstSwitchEvent = false;
    }
}
