/*
 * Runs the app's main screen: a three-page pager (help, home, settings) kept in step with a bottom
 * radio-button tab bar, plus a toolbar with an add-device popup menu, a notice bar and a reply
 * badge. onCreate binds the views, builds the fragments and presenter in initData, and wires the
 * pager and tabs in setupViewPager. setupViewPager then queues a chain of startup checks for
 * permissions, notifications, Bluetooth, location and brand settings, and onCreate last registers
 * a broadcast receiver. Each check hands over by calling startupChecker.advance(), either
 * directly, from a permission callback or from onActivityResult when the user returns from a
 * settings screen. Notices are kept in two maps keyed by priority, and only the smallest key
 * present is shown, and only on the home page.
 */
package com.telrivia.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivia.R;
import com.telrivia.adapter.FragmentTitleAdapter;
import com.telrivia.adapter.NoticeBar;
import com.telrivia.ble.BluetoothClientHolder;
import com.telrivia.bean.userbean;
import com.telrivia.com.example.qr_codescan.MipcaActivityCapture;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.presenter.MainActivityPresenterImpl;
import com.telrivia.presenter.contract.SwitchSettingView;
import com.telrivia.fragment.FragmentHelp;
import com.telrivia.fragment.FragmentHome;
import com.telrivia.fragment.Fragmentsetting;
import com.telrivia.push.PushHelper;
import com.itingchunyu.badgeview.BadgeTextView;
import com.tool.DisplayUtils;
import com.tool.StepSequence;
import com.tool.device.CameraSupport;
import com.tool.permission.PermissionHelper;
import com.tool.utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import ui.guide.tips.TipPopup;
import ui.guide.tips.listener.TipListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {
	/**
	 * Created in initData and used across the activity for the badge, QR results, settings checks
	 * and adding probes; onDestroy releases it.
	 */
	private SwitchSettingView mainPresenter;
	/**
	 * menuPopup is built once in initMenuPopup and reused by the add-device click, while
	 * guidePopup is rebuilt on every showGuide call.
	 */
	private PopupWindow menuPopup, guidePopup;
	private View menuView;
	/**
	 * Target view for badgeView, which is attached to it in setupViewPager.
	 */
	@BindView(R.id.tab_menu_bg)
	public LinearLayout tabMenuBg;

	@BindView(R.id.drawer_layout)
	ViewGroup parentView;
	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	@BindView(R.id.tv_babyName)
	TextView tvBabyName;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.viewPager)
	ViewPager viewPager;
	/**
	 * Built in setupViewPager over the fragments list, so the page order follows that list.
	 */
	private FragmentTitleAdapter pagerAdapter;
	@BindView(R.id.radioButtonHelp)
	RadioButton radioButtonHelp;
	@BindView(R.id.radioButtonHome)
	RadioButton radioButtonHome;
	@BindView(R.id.radioButtonSetting)
	RadioButton radioButtonSetting;
	@BindView(R.id.tab_menu)
	RadioGroup tabMenu;
	private AlertDialog nameDialog;
	private TipPopup tipPopup;
	@BindView(R.id.radioButtonMydevice)
	RadioButton radioButtonMydevice;
	@BindView(R.id.radioButtonMyfavourite)
	RadioButton radioButtonMyfavourite;
	@BindView(R.id.segmentedGroupTypeSelect)
	SegmentedGroup segmentedGroupTypeSelect;
	/**
	 * Created in setupViewPager; showBadge and hideBadge dereference it, so they must not run
	 * before that.
	 */
	private BadgeTextView badgeView;
	/**
	 * Index order is fixed at help, home, settings (0, 1, 2); currentPage, the tab mapping and
	 * refreshHomeFragment all depend on index 1 being the home page.
	 */
	private List<Fragment> fragments;
	/**
	 * Mirrors the pager index 0..2; refreshNotice and setG1Visible act only when it is 1.
	 */
	private int currentPage;
	private DataDao userRepository;
	private userbean currentUser;
	private String headImageDir;
	private AlertDialog promptDialog;
	private BroadcastReceiver scanReceiver;
	private IntentFilter receiverFilter;
	private NoticeBar noticeBar;
	/**
	 * Runs the startup checks queued in runPermissionChecks, one at a time.
	 */
	private StepSequence startupChecker;
	Drawable helpTabIcon;
	Drawable homeTabIcon;
	@BindView(R.id.imageView_addDevice)
	ImageView imageViewAddDevice;
	@BindView(R.id.imageView_g1)
	ImageView imageViewG1;

	/**
	 * Notice text by priority; the smallest key wins, so with keys 2 and 3 present the text under
	 * 2 is shown.
	 */
	private Map<Integer, String> noticeTexts;
	/**
	 * Optional click handler for the notice with the same priority key; an entry may be missing
	 * even when a text exists.
	 */
	private Map<Integer, View.OnClickListener> noticeListeners;

	/**
	 * Remembers whether the G1 icon is wanted, so that switching back to the home page can show it
	 * again after it was hidden on other pages.
	 */
	private boolean g1Enabled;
	/**
	 * Read in onResume to choose which drawable goes on the help tab; 0 selects helpTabIcon.
	 */
	int tabIconState = 0;

	@BindString(R.string.permission_camera)
	String permissionCamera;
	@BindString(R.string.open_ble_tips)
	String openBleTips;


	@BindString(R.string.ok)
	public String ok;

	@BindString(R.string.open_location_tips)
	public String openLoactionTips;

	@BindString(R.string.permission_write)
	public String permissionWrite;

	@BindString(R.string.permission_location)
	String permissionLocation;

	@BindString(R.string.permission_bluetooth)
	String permissionBluetooth;

	@BindString(R.string.over_device_limit)
	String overDeviceLimit;

	/**
	 * The menu is a focusable 180dp-wide popup whose height wraps its content; the click handlers
	 * below close it after each choice.
	 */
	private void initMenuPopup() {
		menuPopup = new PopupWindow(this);
		menuPopup.setWidth(DisplayUtils.dipToPx(this, 180));
		menuPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		menuView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_main_menu, null);
		menuPopup.setContentView(menuView);
		menuPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		menuPopup.setOutsideTouchable(false);
		menuPopup.setFocusable(true);

		menuView.findViewById(R.id.menu3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Request code 2 routes the answer back through PermissionHelper. Camera
				// availability is checked separately, so a grant without a usable camera still
				// shows the camera tip instead of opening the scanner.
				PermissionHelper.requestPermissions(MainActivity.this, 2, new String[]{},
						new PermissionHelper.PermissionCallback() {
							@Override
							public void onGranted() {
								if (CameraSupport.isCameraAvailable()) {
									Intent intent = new Intent();
									intent.setClass(MainActivity.this, MipcaActivityCapture.class);
									startActivity(intent);
								} else {
									PermissionHelper.showPermissionTip(MainActivity.this, permissionCamera);
								}
							}

							@Override
							public void onDenied() {
								PermissionHelper.showPermissionTip(MainActivity.this, permissionCamera);
							}
						});

				// Runs right after the request is sent, without waiting for its callback, so the
				// menu is already gone when the result arrives.
				menuPopup.dismiss();
			}
		});

		menuView.findViewById(R.id.menu1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(MainActivity.this, MainAddDeviceActivity.class));
				menuPopup.dismiss();
			}
		});

	}

	/**
	 * One receiver serves three actions: a scanned QR result goes to the presenter together with
	 * the current username, a device-list action switches to the home page's device segment, and a
	 * notice-change action re-reads the server notice.
	 */
	private void registerReceivers() {
		scanReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals("com.QRCodeRaise.abellstar")) {
					// The scanner puts its text in the "result" extra.
					String result = intent.getExtras().getString("result");
					Log.d("MainActivity", "onActivityResult: 扫描结果:" + result);
					mainPresenter.handleScannedQrCode(result, currentUser.getUsername());
				} else if (action.equals("com.DeviceListAdd.abellstar")) {
					showDeviceListTab();
				} else if (action.equals("com.NoticeChange.abellstar")) {
					showServerNotice();
				}
			}
		};
		receiverFilter = new IntentFilter();
		receiverFilter.addAction("com.QRCodeRaise.abellstar");
		receiverFilter.addAction("com.DeviceListAdd.abellstar");
		receiverFilter.addAction("com.NoticeChange.abellstar");
		// From API 33 the receiver is registered as not exported, so broadcasts from other apps
		// are not delivered to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(scanReceiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(scanReceiver, receiverFilter);
		}
	}

	private void initData() {

		// Both tab icons are loaded once here; onResume later chooses which one the help tab
		// shows.
		helpTabIcon = getResources().getDrawable(R.drawable.tab_selector_main_help_tab);
		homeTabIcon = getResources().getDrawable(R.drawable.tab_selector_main_home_tab);
		// Bounds are set here because setCompoundDrawables, used in onResume, draws a drawable at
		// its existing bounds, which would otherwise be empty.
		helpTabIcon.setBounds(0, 0, helpTabIcon.getMinimumWidth(), helpTabIcon.getMinimumHeight());
		homeTabIcon.setBounds(0, 0, homeTabIcon.getMinimumWidth(), homeTabIcon.getMinimumHeight());

		userRepository = new DbModelImpl();
		currentUser = userRepository.getCurrentUser();
		// The head-image folder is made only when a current user exists, at <storage
		// dir>/<username>/HeadImage; mkdirs also creates any missing parent folders.
		if (currentUser != null) {
			headImageDir = new utils().getStorageDir(this) + "/" + currentUser.getUsername() + "/HeadImage";
			File file = new File(headImageDir);
			if (!file.exists()) {
				file.mkdirs();
			}
		}

		fragments = new ArrayList<>();
		fragments.add(new FragmentHelp());
		// A home page restored with the activity is kept, so refreshHomeFragment reaches the shown one.
		FragmentHome fragmentHome = null;
		for (Fragment f : getSupportFragmentManager().getFragments()) {
			if (f instanceof FragmentHome) {
				fragmentHome = (FragmentHome) f;
			}
		}
		if (fragmentHome == null) {
			fragmentHome = new FragmentHome();
		}
		// The home fragment gets the toolbar's segmented control so it can react to the device and
		// favourite segments.
		fragmentHome.setSegmentedGroup(segmentedGroupTypeSelect);
		fragments.add(fragmentHome);
		fragments.add(new Fragmentsetting());

		// Created after the fragments, since setupViewPager calls the presenter right after
		// initData returns.
		mainPresenter = new MainActivityPresenterImpl(this, this);
		noticeBar = new NoticeBar(this);
		startupChecker = new StepSequence();
		noticeTexts = new HashMap<>();
		noticeListeners = new HashMap<>();

		g1Enabled = false;

		// A push token is requested only while PushHelper reports an empty push channel.
		if (PushHelper.getInstance().getPushChannel().equals("")) {
			PushHelper.getInstance().getHuaweiToken(this);
		}
	}

	/**
	 * Only the network location provider is checked, and only on API 23 and up. When it is off, a
	 * dialog that cannot be cancelled sends the user to location settings. Their return comes back
	 * as request code 16089, which onActivityResult turns into startupChecker.advance(); in every
	 * other case the method advances right away.
	 */
	private void checkLocationEnabled() {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			if (!network) {
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setMessage(openLoactionTips);
				builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivityForResult(intent, 16089);
					}
				});
				Dialog alertDialog = builder.create();
				alertDialog.setCancelable(false);
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.show();
			} else {
				startupChecker.advance();
			}
		} else {
			startupChecker.advance();
		}
	}

	/**
	 * Builds the settings intent by API level: 26 and up use the official package extra, 21 to 25
	 * pass the "app_package" and "app_uid" extras, and older versions open the app's details page.
	 * The dialog cannot be cancelled, so the button is the only way out.
	 */
	private void showNotificationSettingsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setMessage(R.string.open_notification_tips);
		builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
					intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
					intent.putExtra("app_package", getPackageName());
					intent.putExtra("app_uid", getApplicationInfo().uid);
				} else {
					intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.setData(Uri.fromParts("package", getPackageName(), null));
				}
				startActivityForResult(intent, 0x1f4a);
			}
		});
		promptDialog = builder.create();
		promptDialog.setCanceledOnTouchOutside(false);
		promptDialog.setCancelable(false);
		promptDialog.show();
	}

	/**
	 * The bar is first reset through showFailed(null). A notice is shown again only on the home
	 * page and only when at least one exists: the entry with the smallest key is picked, and its
	 * click handler is attached only if one was stored for that key.
	 */
	private void refreshNotice() {
		if (noticeBar != null) {
			noticeBar.showFailed(null);
			if (currentPage == 1 && noticeTexts.keySet().size() > 0) {
				int id = Collections.min(noticeTexts.keySet());
				noticeBar.showWithDefaultBackground(R.drawable.notice_icon, noticeTexts.get(id));
				if (noticeListeners.containsKey(id)) {
					noticeBar.setOnClick(noticeListeners.get(id));
				}
			}
		}
	}

	public SegmentedGroup getSegmentedGroup() {
		return segmentedGroupTypeSelect;
	}

	/**
	 * Moves to the home page only when it is not already current, then checks the favourite
	 * segment, which the home fragment receives through setSegmentedGroup.
	 */
	public void showFavouriteTab() {
		currentPage = 1;
		if (viewPager.getCurrentItem() != currentPage) {
			viewPager.setCurrentItem(currentPage);
		}
		segmentedGroupTypeSelect.check(R.id.radioButtonMyfavourite);
	}

	/**
	 * Same as showFavouriteTab but checks the device segment; the device-list broadcast calls it.
	 */
	public void showDeviceListTab() {
		currentPage = 1;
		if (viewPager.getCurrentItem() != currentPage) {
			viewPager.setCurrentItem(currentPage);
		}
		segmentedGroupTypeSelect.check(R.id.radioButtonMydevice);
	}

	public void hideBadge() {
		badgeView.setVisibility(View.GONE);
	}

	public void dismissGuide() {
		if (guidePopup != null) {
			guidePopup.dismiss();
		}
	}

	/**
	 * Needs fragments and mainPresenter from initData. The pager starts on the home page, index 1.
	 */
	public void setupViewPager()
	{
		mToolbar.setTitle("");
		setSupportActionBar(mToolbar);

		pagerAdapter=new FragmentTitleAdapter(getSupportFragmentManager(),fragments);
		viewPager.setAdapter(pagerAdapter);

		currentPage = 1;
		viewPager.setCurrentItem(1);

		// The toolbar is updated on scroll-state changes instead of onPageSelected, reading
		// getCurrentItem each time. It may therefore run several times per swipe and always shows
		// the page the pager reports at that moment.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

				Log.d("MainActivity", "onPageScrollStateChanged: ");
				currentPage = viewPager.getCurrentItem();
				Log.d("MainActivity", "onPageScrollStateChanged: nowpage:" + currentPage);
				switch (currentPage) {
					case 0:
						tvTitle.setText(R.string.help);
						tvBabyName.setVisibility(View.GONE);
						segmentedGroupTypeSelect.setVisibility(View.GONE);
						// Checking a tab here also fires the tab listener below; its
						// getCurrentItem guard stops the two listeners from calling each other in
						// a loop.
						tabMenu.check(R.id.radioButtonHelp);
						imageViewG1.setVisibility(View.GONE);
						imageViewAddDevice.setVisibility(View.GONE);
						break;
					case 1:
						tvTitle.setText("");
						tvBabyName.setVisibility(View.VISIBLE);
						segmentedGroupTypeSelect.setVisibility(View.VISIBLE);
						tabMenu.check(R.id.radioButtonHome);
						// The G1 icon comes back only if setG1Visible last enabled it; the
						// add-device icon always shows on the home page.
						if (g1Enabled) {
							imageViewG1.setVisibility(View.VISIBLE);
						}
						imageViewAddDevice.setVisibility(View.VISIBLE);
						break;
					case 2:
						tvTitle.setText(R.string.setup);
						tvBabyName.setVisibility(View.GONE);
						segmentedGroupTypeSelect.setVisibility(View.GONE);
						tabMenu.check(R.id.radioButtonSetting);
						imageViewG1.setVisibility(View.GONE);
						imageViewAddDevice.setVisibility(View.GONE);
						break;
				}
				// Re-evaluated on each page change, because notices show only on the home page.
				refreshNotice();

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {

			}
		});

		// Maps the tab ids to page indexes 0, 1 and 2. An unknown id keeps the previous
		// currentPage, and setCurrentItem is skipped when the pager is already on that page.
		tabMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.radioButtonHelp:
						currentPage = 0;
						break;
					case R.id.radioButtonHome:
						currentPage = 1;
						break;
					case R.id.radioButtonSetting:
						currentPage = 2;
						break;
					default:
						break;
				}
				if (viewPager.getCurrentItem() != currentPage) {
					viewPager.setCurrentItem(currentPage);
				}

			}
		});

		initMenuPopup();

		// Screen width sets the badge's right margin to three quarters of it; on a 1080px-wide
		// screen that is 810px.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		badgeView = new BadgeTextView(MainActivity.this);
		badgeView.setTargetView(tabMenuBg);
		com.itingchunyu.badgeview.IBadgeTextView badgeConfig = badgeView.setBadgeCount(0);
		badgeConfig.setBadgeRadius(10);
		badgeConfig.setMarginRight(dm.widthPixels * 3 / 4);
		badgeConfig.setMarginTop(0);

		// The badge starts hidden and appears only through showBadge.
		badgeView.setVisibility(View.GONE);

		// These calls come last so that badgeView, the notice maps and the menu exist before
		// anything uses them; runPermissionChecks starts the startup chain.
		mainPresenter.refreshReplyBadge();
		showServerNotice();
		runPermissionChecks();
	}

	/**
	 * False when no guide popup has been created yet.
	 */
	public boolean isGuideShowing() {
		if (guidePopup == null) return false;
		return guidePopup.isShowing();
	}

	/**
	 * 判断是否允许通知推送
	 */
	public boolean isNotificationEnabled() {
		try {
			return NotificationManagerCompat.from(this).areNotificationsEnabled();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Reaches the home fragment through index 1; the instanceof check skips the refresh if that
	 * slot holds another type.
	 */
	public void refreshHomeFragment() {
		if (fragments.get(1) instanceof FragmentHome) {
			((FragmentHome) fragments.get(1)).refreshMyDevice();
		}
	}

	public void showBadge() {
		badgeView.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns early while a guide is already up; otherwise any old popup is dismissed and a
	 * full-screen guide is shown at the toolbar's top. All three images in it share
	 * guideClickListener.
	 */
	public void showGuide() {
		if (isGuideShowing()) return;
		dismissGuide();

		guidePopup = new PopupWindow(this);

		View guideView = LayoutInflater.from(this).inflate(R.layout.popwindow_guide_entry_g1_main, null);
		ImageView iv_circle = guideView.findViewById(R.id.iv_circle);
		ImageView iv_circle2 = guideView.findViewById(R.id.iv_circle2);
		ImageView iv_g1 = guideView.findViewById(R.id.iv_g1);

		iv_circle.setOnClickListener(guideClickListener);
		iv_circle2.setOnClickListener(guideClickListener);
		iv_g1.setOnClickListener(guideClickListener);

		guidePopup.setContentView(guideView);
		guidePopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		guidePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		guidePopup.showAtLocation(mToolbar, Gravity.TOP, 0, 0);
	}

	/**
	 * Tells the presenter the G1 guide was dismissed, closes the popup, then opens the G1 screen.
	 */
	View.OnClickListener guideClickListener = view -> {
		mainPresenter.dismissG1Guide();
		dismissGuide();
		startActivity(new Intent(MainActivity.this, G1MainActivity.class));
	};

	/**
	 * Starts a two-tip chain: the button in the tip above the add-device icon dismisses it and
	 * shows a tip below the help tab.
	 */
	public void showAddDeviceTips() {
		showTipAbove(imageViewAddDevice, MainActivity.this.getString(R.string.add_device_guide));
	}

	/**
	 * Queues six steps in order, then calls startupChecker.reset(). Each step hands over to the
	 * next by calling startupChecker.advance(): the first three from permission callbacks or
	 * checks, the fourth and fifth also from onActivityResult. The last step does not call
	 * advance.
	 */
	public void runPermissionChecks() {
		// 1. 申请权限
		startupChecker.addStep(new StepSequence.Step() {
			@Override
			public void execute() {
				PermissionHelper.requestPermissions(MainActivity.this, 1,
						new String[]{},
						new PermissionHelper.PermissionCallback() {
							@Override
							public void onGranted() {
								// Granted and denied both advance, so a refusal does not stop the
								// later checks.
								startupChecker.advance();
							}

							@Override
							public void onDenied() {
								startupChecker.advance();
							}
						});
			}
		});

		// 2. 申请定位权限
		startupChecker.addStep(new StepSequence.Step() {
			@Override
			public void execute() {
				String[] permissions;
				// Background location is added from API 29, where it became a separate permission.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					permissions = new String[]{
							Manifest.permission.ACCESS_FINE_LOCATION,
							Manifest.permission.ACCESS_COARSE_LOCATION,
							Manifest.permission.ACCESS_BACKGROUND_LOCATION
					};
				} else {
					permissions = new String[]{
							Manifest.permission.ACCESS_FINE_LOCATION,
							Manifest.permission.ACCESS_COARSE_LOCATION
					};
				}

				PermissionHelper.requestPermissions(MainActivity.this, 3, permissions,
						new PermissionHelper.PermissionCallback() {
							@Override
							public void onGranted() {
								startupChecker.advance();
							}

							@Override
							public void onDenied() {
								// A refusal shows the location tip on API 23 and up, then the
								// chain continues either way.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									PermissionHelper.showPermissionTip(MainActivity.this, permissionLocation);
								}
								startupChecker.advance();
							}
						});
			}
		});

		// 3. 检测通知权限
		startupChecker.addStep(new StepSequence.Step() {
			@Override
			public void execute() {
				if (!isNotificationEnabled()) {
					showNotificationSettingsDialog();
				} else {
					startupChecker.advance();
				}
			}
		});

		// 4. 打开蓝牙
		startupChecker.addStep(new StepSequence.Step() {
			@Override
			public void execute() {
				// When Bluetooth is off, a toast is shown and the enable request is started; a
				// result with utils.REQUEST_ENABLE_BLUETOOTH in onActivityResult advances the
				// chain.
				if (!BluetoothClientHolder.getClient().isBluetoothOpened()) {
					Toast.makeText(MainActivity.this, openBleTips, Toast.LENGTH_SHORT).show();
					new utils().openBluetooth(MainActivity.this, null);
				} else {
					startupChecker.advance();
				}
			}
		});

		// 5. 开启位置
		startupChecker.addStep(new StepSequence.Step() {
			@Override
			public void execute() {
				checkLocationEnabled();
			}
		});

		// The brand-specific check may add a priority-3 notice; tapping it opens
		// GuideSettingActivity with code 62899, and returning with that code clears notice 3.
		startupChecker.addStep(new StepSequence.Step() {
			@Override
			public void execute() {
				mainPresenter.checkSettingsNeededOnBrand(new SwitchSettingView.SwitchListener() {
					@Override
					public void onSwitchChanged(boolean isChecked) {
						if (isChecked) {
							addNotice(3, getString(R.string.open_permission_by_webpage_tips_top), new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									startActivityForResult(new Intent(MainActivity.this, GuideSettingActivity.class), 62899);
								}
							});
						}
					}
				});
			}
		});

		startupChecker.reset();
	}

	/**
	 * Posted to the inherited handler. While the inherited presenter has no notification service,
	 * the runnable re-posts itself every 1000 ms. Once the service exists, non-empty text becomes
	 * the priority-2 notice and empty or null text clears it.
	 */
	public void showServerNotice() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (MainActivity.this.presenter.getNotificationService() == null) {
					mainHandler.postDelayed(this, 1000);
				} else {
					String serverNotice = presenter.getNotificationService().getNoticeText();
					if (serverNotice != null && !serverNotice.equals("")) {
						addNotice(2, serverNotice, null);
					} else {
						clearNotice(2);
					}
				}
			}
		});
	}

	/**
	 * Reuses the promptDialog field, so a later dialog replaces the reference to an earlier one.
	 */
	public void showAlert(String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setMessage(content);
		builder.setPositiveButton(getResources().getString(R.string.ok), null);
		promptDialog = builder.create();
		promptDialog.setCanceledOnTouchOutside(false);
		promptDialog.setCancelable(false);
		promptDialog.show();
	}

	public void setBabyName(String name) {
		tvBabyName.setText(name);
	}

	/**
	 * Maps request codes back to the startup chain: 16089 (location settings),
	 * utils.REQUEST_ENABLE_BLUETOOTH and 1313 advance it, 62899 clears the settings notice, and
	 * 4884 calls utils.installApk. Result codes and data are not checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case 4884:
				utils.installApk(this);
				break;
			case 16089:
				startupChecker.advance();
				break;
			case utils.REQUEST_ENABLE_BLUETOOTH:
				startupChecker.advance();
				break;
			case 62899:
				clearNotice(3);
				break;
			case 1313:
				startupChecker.advance();
				break;
			default:
				break;
		}

	}

	/**
	 * Back launches the home screen instead of calling super, so this activity stays in its task
	 * rather than finishing.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}

	/**
	 * Only three of the bound ids have cases; clicks on the others fall through the switch without
	 * effect.
	 */
	@OnClick({R.id.imageView_addDevice, R.id.imageView_g1, R.id.imageViewHead,
			R.id.toolbar, R.id.tv_babyName, R.id.img_head, R.id.tv_userNickName})
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.imageView_addDevice:
				// Places the menu at the top-right, 5dp from the right edge, with its top at the
				// toolbar's bottom (toolbar y plus height).
				menuPopup.showAtLocation(mToolbar, Gravity.TOP | Gravity.RIGHT, DisplayUtils.dipToPx(MainActivity.this, 5), (int) mToolbar.getY() + mToolbar.getHeight());
				break;
			case R.id.imageView_g1:
				startActivity(new Intent(MainActivity.this, G1MainActivity.class));
				break;
			case R.id.tv_babyName:
				startActivity(new Intent(MainActivity.this, BabyListActivity.class));
				break;

		}
	}

	/**
	 * The order matters: binding must come before initData, which passes the bound segmented
	 * control to the home fragment, and setupViewPager needs the fragments and presenter that
	 * initData creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);
		initData();
		setupViewPager();
		registerReceivers();
	}

	@Override
	protected void onDestroy() {
		// The guide popup is dismissed before the activity goes away; then the receiver from
		// onCreate is unregistered and the presenter released.
		dismissGuide();
		super.onDestroy();
		unregisterReceiver(scanReceiver);
		mainPresenter.release();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	/**
	 * Forwards results to PermissionHelper so the callbacks given to requestPermissions run.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * On every resume the badge is refreshed and the settings check runs again, so the priority-3
	 * notice can come back after clearNotice(3) removed it.
	 */
	@Override
	protected void onResume() {
		if (tabIconState == 0) {
			radioButtonHelp.setCompoundDrawables(null, helpTabIcon, null, null);
		} else {
			radioButtonHelp.setCompoundDrawables(null, homeTabIcon, null, null);
		}
		Log.d("MainActivity", "onResume: nowpage:" + currentPage);
		super.onResume();
		mainPresenter.refreshReplyBadge();
		mainPresenter.checkSettingsNeeded(new SwitchSettingView.SwitchListener() {
			@Override
			public void onSwitchChanged(boolean isChecked) {
				if (isChecked) {
					addNotice(3, MainActivity.this.getString(R.string.open_permission_by_webpage_tips_top), new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							startActivityForResult(new Intent(MainActivity.this, GuideSettingActivity.class), 62899);
						}
					});
				}
			}
		});
	}

	/**
	 * Each time the window regains focus, for example after a dialog or popup closes, G1 state and
	 * babies are reloaded.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			mainPresenter.refreshG1AndBabies();
		}
	}

	/**
	 * The bar is refreshed only when a text was removed; a stored listener is dropped either way.
	 */
	public void clearNotice(int priority) {
		if (noticeTexts.containsKey(priority)) {
			noticeTexts.remove(priority);
			refreshNotice();
		}
		if (noticeListeners.containsKey(priority)) {
			noticeListeners.remove(priority);
		}
	}

	/**
	 * Positions come from screen coordinates. The arrow sits at the anchor's horizontal centre,
	 * 1.2 anchor heights above its top, and the content is 80dp plus 1.2 measured heights above
	 * it; an anchor at y 1800 with height 100 puts the arrow at y 1680. Any tip already showing is
	 * dismissed first.
	 */
	public void showTipBelow(View anchor, String tipsContent) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);

		final View layout = LayoutInflater.from(this).inflate(R.layout.tips_view, null);
		TextView textView = layout.findViewById(R.id.TextViewTips);
		Button button1 = layout.findViewById(R.id.ivIsee);
		textView.setText(tipsContent);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (tipPopup != null) {
					tipPopup.dismiss();
				}
			}
		});
		if (tipPopup != null && tipPopup.isShowing()) {
			tipPopup.dismiss();
		}
		TipPopup.Builder builder = new TipPopup.Builder(this);
		builder.anchor(anchor, 1);

		builder.arrow(R.drawable.icon_arrow, location[0] + anchor.getWidth() / 2, (int) (location[1] - anchor.getHeight() * 1.2));

		int x = 0;
		int y = (int) (location[1] - DisplayUtils.dipToPx(MainActivity.this, 80) - anchor.getMeasuredHeight() * 1.2);

		builder.contentView(layout, x, y, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		builder.setDismissOnOutside(false);
		builder.setFocusable(false);
		tipPopup = builder.build();
		tipPopup.setListener(new TipListener() {
			@Override
			public void onClick(View view) {
				Log.i("TAG", "" + view.getId());
			}

			@Override
			public void onShow() {

			}

			@Override
			public void onDismiss() {

			}
		});
		tipPopup.show();
	}

	/**
	 * A builder positive button closes the dialog on every press, so an empty or illegal nickname
	 * only shows a toast and the user has to reopen the dialog. Only a valid name reaches
	 * addProbe, together with the dialog title and the binding flag.
	 */
	public void showNicknameDialog(final String title, final boolean isNicknameBinding) {
		final View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_layout, null);
		((EditText) dialogView.findViewById(R.id.editcameraname)).setHint(this.getResources().getString(R.string.input_nickname));
		((TextView) dialogView.findViewById(R.id.textViewTitle)).setText(title);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialogView);
		builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String nickname = ((EditText) dialogView.findViewById(R.id.editcameraname)).getText().toString();
				if (nickname.equals("")) {
					Toast.makeText(MainActivity.this, MainActivity.this.getResources().getString(R.string.nickName_not_null), Toast.LENGTH_SHORT).show();
				} else if (mainPresenter.containsIllegalCharacters(nickname)) {
					Toast.makeText(MainActivity.this, R.string.illegal_characters, Toast.LENGTH_SHORT).show();
				} else {
					mainPresenter.addProbe(nickname, title, isNicknameBinding);
				}
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.no), null);
		nameDialog = builder.create();
		nameDialog.setCanceledOnTouchOutside(false);
		nameDialog.setCancelable(false);
		nameDialog.show();
	}

	/**
	 * The flag is always updated, but the icon is shown only when the home page is current;
	 * otherwise the pager listener shows it when the user reaches the home page.
	 */
	public void setG1Visible(boolean visible) {
		if (visible) {
			if (currentPage == 1) {
				imageViewG1.setVisibility(View.VISIBLE);
			}
			g1Enabled = true;
		} else {
			imageViewG1.setVisibility(View.GONE);
			g1Enabled = false;
		}
	}

	/**
	 * Mirrors showTipBelow but places things under the anchor: the arrow is half a width left of
	 * the anchor's x and 1.2 measured heights below its top, and the content is 53dp plus 1.2
	 * heights below. Its button also opens the help tip.
	 */
	public void showTipAbove(View anchor, String tipsContent) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);

		final View layout = LayoutInflater.from(this).inflate(R.layout.tips_view, null);
		TextView textView = layout.findViewById(R.id.TextViewTips);
		Button button1 = layout.findViewById(R.id.ivIsee);
		textView.setText(tipsContent);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tipPopup != null) {
					tipPopup.dismiss();
					showTipBelow(radioButtonHelp, getString(R.string.help_guide));
				}
			}
		});
		if (tipPopup != null && tipPopup.isShowing()) {
			tipPopup.dismiss();
		}
		TipPopup.Builder builder = new TipPopup.Builder(this);
		builder.anchor(anchor, 1);

		builder.arrow(R.drawable.icon_arrow2, location[0] - anchor.getWidth() / 2, (int) (location[1] + anchor.getMeasuredHeight() * 1.2));

		int x = 0;
		int y = (int) (location[1] + DisplayUtils.dipToPx(MainActivity.this, 53) + anchor.getMeasuredHeight() * 1.2);

		builder.contentView(layout, x, y, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		builder.setDismissOnOutside(false);
		builder.setFocusable(false);
		tipPopup = builder.build();
		tipPopup.setListener(new TipListener() {
			@Override
			public void onClick(View view) {
				Log.i("TAG", "" + view.getId());
			}

			@Override
			public void onShow() {

			}

			@Override
			public void onDismiss() {

			}
		});
		tipPopup.show();
	}


	/**
	 * Adding under an existing priority replaces that text. A null listener removes any older
	 * listener for the same key, so a stale click handler does not stay attached to the new text.
	 */
	public void addNotice(int priority, String tips, View.OnClickListener onClickListener) {
		noticeTexts.put(priority, tips);
		if (onClickListener != null) {
			noticeListeners.put(priority, onClickListener);
		} else {
			if (noticeListeners.containsKey(priority)) {
				noticeListeners.remove(priority);
			}
		}
		refreshNotice();
	}

}
