/*
 * Shows one device's screen as three swipeable pages (indices 0, 1, 2) kept in step with a
 * three-button radio tab bar, and routes presenter callbacks into the toolbar, two menu badges and
 * a single NoticeBar. onCreate binds views, then initVariable reads the device bean and type from
 * the intent and builds the fragments and presenter, and initView wires the pager and tabs;
 * onResume asks the presenter to recheck state each time. Notices compete through setCheck: codes
 * held in pendingStates are tried in ascending order and the first handler that shows something
 * wins. Badge updates poll the handler until onCreateOptionsMenu has set the badge providers, and
 * onDestroy clears those pending posts.
 */
package com.telrivia.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import core.session.UserSession;

import com.telrivia.R;
import com.telrivia.activity.view.DeviceView;
import com.telrivia.adapter.FragmentTitleAdapter;
import com.telrivia.adapter.NoticeBar;
import com.telrivia.ble.BluetoothClientHolder;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.fragment.probleDiaperfragment;
import com.telrivia.fragment.proble_Data_fragment;
import com.telrivia.fragment.proble_location_fragment;
import com.telrivia.presenter.ProbleDevicePresenter;
import com.telrivia.presenter.contract.ServiceCallback;
import com.tool.device.CameraSupport;
import com.tool.menuTool.BadgeActionProvider;
import com.tool.permission.PermissionHelper;
import com.tool.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProbleActivity extends BaseActivity implements DeviceView {
  /**
   * Created once in initVariable with the device name; every refresh, firmware and connection
   * request from this screen goes through it.
   */
  private ServiceCallback presenter;
  /**
   * Index of the visible page, 0 to 2; checkBatteryWarning, showConnectState and showNetworkError
   * read it to decide whether their notice applies.
   */
  private int currentPage;
  private FragmentTitleAdapter pagerAdapter;
  private List<Fragment> fragments;
  private Handler handler;

  private IPhoneAndDeviceBean deviceBean;

  private AlertDialog dialog;
  private int deviceType;

  private BadgeActionProvider settingBadge;
  private BadgeActionProvider messageBadge;
  /**
   * Set by setDeviceConnected and also toggled by the notice click handler inside
   * showConnectState.
   */
  private boolean deviceConnected;
  private NoticeBar tipHelper;
  /**
   * Last values from setBatteryStatus; "" and -1 mean nothing reported yet, and -1 falls below the
   * 0 lower bound of the low-battery check.
   */
  private String batteryStatus;
  private int batteryLevel;

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.tab_menu2)
  RadioGroup tabMenu;
  @BindView(R.id.radioButtonDiaper)
  RadioButton radioButtonDiaper;
  @BindView(R.id.radioButtonData)
  RadioButton radioButtonData;
  @BindView(R.id.radioButtonLocation)
  RadioButton radioButtonLocation;
  @BindView(R.id.viewPager)
  ViewPager viewPager;
  @BindView(R.id.linearLayoutConnectingState)
  LinearLayout linearLayoutConnectingState;

  @BindString(R.string.permission_location)
  String permissionLocation;

  @BindString(R.string.open_location_tips)
  String open_location_tips;

  @BindString(R.string.ok)
  String ok;

  @BindString(R.string.cancel)
  String cancel;

  @BindString(R.string.device_not_connected)
  String deviceNotConnected;

  @BindString(R.string.networkerror)
  String networkerror;

  @BindString(R.string.force_fireware_update_tips)
  String forceFirewareUpdateTips;

  /**
   * Last flag given to setFirmwareBadge, -1 until then; openSettings forwards it to
   * ProbleSettingActivity.
   */
  private int fireVersionUpdateFlag;

  private void initVariable() {
    fireVersionUpdateFlag = -1;
    deviceConnected = false;
    handler = new Handler(getMainLooper());

    batteryStatus = "";
    batteryLevel = -1;

    // Created before any fragment or presenter exists so setCheck never works on a null set.
    pendingStates = new HashSet<>();

    deviceBean = (IPhoneAndDeviceBean) getIntent().getSerializableExtra("PhoneAndDevicesBean");

    // Without a bean nothing else can be set up, so the activity finishes and returns early;
    // onCreate then sees isFinishing and skips initView.
    if (null == deviceBean) {
      Log.e("ProbleActivity", "initVariable:" + "当前页面没有具体用户，退出~!");
      finish();
      return;
    }

    deviceType = getIntent().getIntExtra("type", -1);

    if (-1 == deviceType) {
      Log.e("ProbleActivity", "设备类型不正确，退出~");
      finish();
    }

    //放入所有子页面
    fragments = new ArrayList<>();
    Fragment fragment = null;
    // One Bundle carries the bean and type to all three fragments; their list positions match the
    // tab cases in initView: diaper 0, data 1, location 2.
    Bundle bundle = new Bundle();
    bundle.putSerializable("PhoneAndDevicesBean", deviceBean);
    bundle.putInt("type", deviceType);

    fragment = new probleDiaperfragment();
    fragment.setArguments(bundle);
    fragments.add(0, fragment);

    fragment = new proble_Data_fragment();
    fragment.setArguments(bundle);
    fragments.add(1, fragment);

    fragment = new proble_location_fragment();
    fragment.setArguments(bundle);
    fragments.add(2, fragment);
    tipHelper = new NoticeBar(this);

    if (null == presenter) {
      presenter = new ProbleDevicePresenter(this, this, deviceBean.getName());
    }
  }

  /**
   * Sends the same bean and type plus the latest firmware flag; used by both the settings badge
   * and the force-update dialog.
   */
  private void openSettings() {
    Intent intent = new Intent(ProbleActivity.this, ProbleSettingActivity.class);
    Bundle bundle = new Bundle();
    bundle.putSerializable("PhoneAndDevicesBean", deviceBean);
    bundle.putInt("type", deviceType);
    bundle.putInt("fireVersionUpdateFlag", fireVersionUpdateFlag);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  public void initView() {

    toolbar.setTitle(deviceBean.getNickName());
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onBackPressed();
      }
    });

    linearLayoutConnectingState.setVisibility(View.GONE);

    pagerAdapter = new FragmentTitleAdapter(getSupportFragmentManager(), fragments);
    // A limit of 3 covers every other page, so none of the three fragments is torn down while
    // swiping.
    viewPager.setOffscreenPageLimit(3);
    viewPager.setAdapter(pagerAdapter);
    currentPage = 0;

    viewPager.setCurrentItem(0);
    // Pager to tabs: selecting a page checks the matching radio button, which in turn runs the tab
    // listener below.
    viewPager.setOnPageChangeListener(
      new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
          currentPage = viewPager.getCurrentItem();
          switch (currentPage) {
            case 0:
              tabMenu.check(R.id.radioButtonDiaper);
              break;
            case 1:
              tabMenu.check(R.id.radioButtonData);
              break;
            case 2:
              tabMenu.check(R.id.radioButtonLocation);
              break;
          }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
      }
    );
    // Tabs to pager: each branch adjusts the notice codes for its page, and the final check moves
    // the pager only when it is not already there, so the two listeners stop re-selecting the same
    // page.
    tabMenu.setOnCheckedChangeListener(
      new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
          switch (i) {
            case R.id.radioButtonDiaper:
              currentPage = 0;
              // Diaper tab: drops the signal code (2), adds battery (3) and code 4, which has no
              // case in setCheck and so never shows a notice itself.
              presenter.refreshBleState();
              setCheck(-2);
              setCheck(CHECK_ID_BATTERY);
              setCheck(4);
              break;
            case R.id.radioButtonData:
              // Data tab removes codes 1, 2 and 4; currentPage becomes 1 only afterwards, so these
              // setCheck calls still run against the previous page.
              setCheck(-1);
              setCheck(-2);
              setCheck(-4);
              currentPage = 1;
              break;
            case R.id.radioButtonLocation:
              presenter.refreshBleState();
              presenter.refreshNetworkState();

              // Location tab drops battery (3) and adds code 4; any pending connection or signal
              // code stays.
              setCheck(-3);
              setCheck(4);
              // A location tip is shown when the request is denied, or when it is granted but
              // CameraSupport.hasPermission still returns false.
              PermissionHelper.requestPermissions(ProbleActivity.this,
                3,
                new String[]{},
                new PermissionHelper.PermissionCallback() {
                  @Override
                  public void onGranted() {
                    if (!CameraSupport.hasPermission(ProbleActivity.this)) {
                      PermissionHelper.showPermissionTip(ProbleActivity.this, permissionLocation);
                    }
                  }

                  @Override
                  public void onDenied() {
                    PermissionHelper.showPermissionTip(ProbleActivity.this, permissionLocation);
                  }
                }
              );

              // If the network location provider is off, offers the system location settings;
              // otherwise, when u.isChinese() is false and presenter.isBaiduMap() is true, offers
              // GeneralActivity, whose result restarts this screen on the location page via
              // onActivityResult.
              LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
              boolean bool = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
              if (!bool) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProbleActivity.this);
                builder.setMessage(open_location_tips);
                builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int id) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                  }
                });
                builder.show();
              } else {
                utils u = new utils();

                if (!u.isChinese() && presenter.isBaiduMap()) {
                  AlertDialog.Builder builder = new AlertDialog.Builder(ProbleActivity.this);
                  builder.setMessage(R.string.probleActivity_to_google_map);
                  builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int id) {
                      Intent intent = new Intent(ProbleActivity.this, GeneralActivity.class);
                      startActivityForResult(intent, 0xA1F3);
                    }
                  });
                  builder.show();
                }
              }
              currentPage = 2;
              break;
          }

          if (currentPage != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(currentPage);
          }
        }
      }
    );

    if (!UserSession.getInstance().isTester()) {
      presenter.showEventCount(deviceBean.getName());
    }

    // Only 1 or 2 moves the pager; the default -1, 0 or anything past the last index leaves page
    // 0. onActivityResult passes 2 here.
    int position = getIntent().getIntExtra("position", -1);

    if (position > 0 && position < fragments.size()) {
      viewPager.setCurrentItem(position);
    }

  }

  /**
   * Handler for code 3, on page 0 only, in priority CHARGING, FULL, BATTERY_ERROR, then a level
   * from 0 to 19. Example: status "" with level 15 shows the low-battery notice and returns true;
   * level 20 or the initial -1 returns false so setCheck can hide the notice.
   */
  public boolean checkBatteryWarning() {
    if (currentPage != 0) {
      return false;
    }
    if ("CHARGING".equals(batteryStatus)) {
      tipHelper.showWithStringRes(R.drawable.diaper_icon_charging, R.string.charging_battery_msg);
      return true;
    }
    if ("FULL".equals(batteryStatus)) {
      tipHelper.showWithStringRes(R.drawable.diaper_icon_fullcharge, R.string.full_battery_msg);
      return true;
    }
    if ("BATTERY_ERROR".equals(batteryStatus)) {
      tipHelper.showWithStringRes(R.drawable.diaper_icon_adaptererror, R.string.adapter_error);
      return true;
    }
    if (batteryLevel < 20 && batteryLevel >= 0) {
      tipHelper.showWithStringRes(R.drawable.diaper_icon_lowcharge, R.string.low_battery_msg);
      return true;
    }
    return false;
  }

  /**
   * Stores the flag for openSettings, then after 500 ms retries every 50 ms until
   * onCreateOptionsMenu has set settingBadge, so a call that arrives before the menu exists is
   * still applied.
   */
  @Override
  public void setFirmwareBadge(final int flag) {
    fireVersionUpdateFlag = flag;
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (null == settingBadge) {
          handler.postDelayed(this, 50);
        } else {
          settingBadge.setBageNumber(flag);
        }
      }
    }, 500);

  }

  /**
   * Same wait-for-menu loop as setFirmwareBadge but polling every 500 ms; the message badge click
   * also calls it with 0.
   */
  @Override
  public void setUnreadBadge(final int num) {
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (null == messageBadge) {
          handler.postDelayed(this, 500);
        } else {
          messageBadge.setBageNumber(num);
        }
      }
    }, 500);
  }

  /**
   * Only the request code used for GeneralActivity in initView is handled: this screen finishes
   * and starts a fresh copy with the same bean and type, opening on page 2.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 0xA1F3) {
      finish();
      startActivity(new Intent(ProbleActivity.this, ProbleActivity.class).putExtra("PhoneAndDevicesBean", deviceBean).putExtra("type", deviceType).putExtra("position", 2));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_proble);
    ButterKnife.bind(this);
    // initVariable calls finish() when the bean is missing or the type is -1; checking isFinishing
    // keeps initView from using those values.
    initVariable();
    if (isFinishing()) {
      return;
    }
    initView();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_proble, menu);
    MenuItem item = menu.findItem(R.id.message_icon);
    // The badge providers only exist once the menu is inflated; until then the badge loops keep
    // polling.
    messageBadge = (BadgeActionProvider) MenuItemCompat.getActionProvider(item);
    item = menu.findItem(R.id.set_icon);
    settingBadge = (BadgeActionProvider) MenuItemCompat.getActionProvider(item);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    return false;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      presenter.release();
    }
    if (null != dialog) {
      dialog.dismiss();
    }
    // Drops every runnable still queued on the handler, which ends the badge polling loops once
    // the activity is gone.
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Hands the result to PermissionHelper so the callback passed in the location-tab request can
    // run.
    PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, including the first, so connection, network, name and firmware state
    // are checked again after returning from settings or messages.
    presenter.refreshBleState();
    presenter.refreshNetworkState();

    presenter.loadDeviceName(deviceType, deviceBean.getName());
    presenter.checkNewestFirmware(deviceBean.getName());
    presenter.checkFirmwareUpdate();
  }

  @Override
  public void onWindowFocusChanged(final boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Each focus change, gained or lost, starts a 50 ms poll that waits for both badge providers
    // and then sets their icons and click actions: the message badge opens ProbleMessageActivity
    // and resets its count to 0, the settings badge calls openSettings.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (null == messageBadge || null == settingBadge) {
          handler.postDelayed(this, 50);
        } else {
          messageBadge.setIcon(R.drawable.nav_btn_message);
          messageBadge.setOnClickListener(new BadgeActionProvider.OnBadgeClickListener() {
            @Override
            public void onBadgeClick() {
              Intent intent = new Intent(ProbleActivity.this, ProbleMessageActivity.class);
              Bundle bundle = new Bundle();
              bundle.putSerializable("PhoneAndDevicesBean", deviceBean);
              intent.putExtras(bundle);
              startActivity(intent);
              setUnreadBadge(0);
            }
          });

          settingBadge.setIcon(R.drawable.nav_btn_setting);
          settingBadge.setOnClickListener(new BadgeActionProvider.OnBadgeClickListener() {
            @Override
            public void onBadgeClick() {
              openSettings();
            }
          });
        }
      }
    }, 50);
  }


  @Override
  public void showForceUpdateDialog() {
    // The dialog is built once and reused; it cannot be cancelled, so the user either opens
    // settings or finishes this screen. The isShowing check avoids a second show, and onDestroy
    // dismisses it.
    if (null == dialog) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage(forceFirewareUpdateTips);
      builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          openSettings();
        }
      });
      builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          finish();
        }
      });

      builder.setCancelable(false);
      dialog = builder.create();
    }
    if (!dialog.isShowing()) {
      dialog.show();
    }
  }

  @Override
  public void setDeviceConnected(boolean flag) {
    deviceConnected = flag;
  }

  /**
   * Handler for code 1. Returns false on page 1 or when bool is false, letting setCheck try the
   * next code. With deviceConnected true it shows the connecting layout; otherwise it shows the
   * not-connected notice with a click action and hides that layout, returning true either way.
   */
  public boolean showConnectState(boolean bool) {
    Log.d("ProbleActivity", "isShowConnectState: " + bool);
    if (currentPage == 1 || !bool) {
      return false;
    }
    if (deviceConnected) {
      linearLayoutConnectingState.setVisibility(View.VISIBLE);
      return true;
    }
    tipHelper.showFailed(deviceNotConnected);
    tipHelper.setOnClick(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The flag goes true first so repeated taps do nothing; with Bluetooth off it asks to turn
        // it on, passing the device name as "mac", then clears the flag so a later tap can retry;
        // with Bluetooth on it waits for the presenter to connect.
        if (!deviceConnected) {
          setDeviceConnected(true);
          tipHelper.showFailed(null);
          linearLayoutConnectingState.setVisibility(View.VISIBLE);
          if (!BluetoothClientHolder.getClient().isBluetoothOpened()) {
            Bundle bundle = new Bundle();
            bundle.putCharSequence("mac", deviceBean.getName());
            (new utils()).openBluetooth(ProbleActivity.this, bundle);
            presenter.refreshBleState();
            setDeviceConnected(false);
          } else {
            presenter.awaitConnection(deviceBean.getName());
          }
        }
      }
    });
    linearLayoutConnectingState.setVisibility(View.GONE);
    return true;
  }

  /**
   * Handler for code 2: shows the network error only on page 2.
   */
  public boolean showNetworkError(boolean bool) {
    if (currentPage != 2 || !bool) {
      return false;
    }
    tipHelper.showFailed(networkerror);
    return true;
  }

  /**
   * Only stores the values; they appear the next time setCheck reaches code 3 while page 0 is
   * shown.
   */
  @Override
  public void setBatteryStatus(String batteryState, int battery) {
    batteryStatus = batteryState;
    batteryLevel = battery;
  }

  @Override
  public void showDeviceName(String name) {
    toolbar.setTitle(name);
  }

  /**
   * Notice codes currently requested; setCheck adds a positive code and removes the negated one,
   * and the numeric order of the constants below is the display priority.
   */
  Set<Integer> pendingStates;
  /**
   * Lower value wins: connection (1) before signal (2) before battery (3).
   */
  private final static int CHECK_ID_CONNECT = 1;
  private final static int CHECK_ID_BATTERY = 3;
  private final static int CHECK_ID_SIGNAL = 2;

  /**
   * 基于radio来检查顺序
   */
  @Override
  public void setCheck(int i) {
    // 0 is ignored. A negative value removes its absolute value, and removing 1 also hides the
    // connecting layout. The rest are sorted and tried until a handler returns true; if none does,
    // or the set is empty, showFailed(null) hides the notice. Example: pending {1, 3} on page 1:
    // showConnectState and checkBatteryWarning both return false, so the notice is hidden.
    if (i == 0) {
      return;
    }
    if (i < 0) {
      i *= -1;
      pendingStates.remove(Integer.valueOf(i));
      if (i == CHECK_ID_CONNECT) {
        linearLayoutConnectingState.setVisibility(View.GONE);
      }
    } else {
      pendingStates.add(Integer.valueOf(i));
    }
    List<Integer> sortedStates = new ArrayList<>();
    sortedStates.addAll(pendingStates);
    Collections.sort(sortedStates);

    // Clears any click action left from an earlier pass; only showConnectState sets a new one.
    tipHelper.setOnClick(null);
    if (sortedStates.size() > 0) {
      boolean handled = false;
      for (int stateId : sortedStates) {
        switch (stateId) {
          case CHECK_ID_CONNECT:
            handled = showConnectState(true);
            break;
          case CHECK_ID_SIGNAL:
            handled = showNetworkError(true);
            break;
          case CHECK_ID_BATTERY:
            handled = checkBatteryWarning();
            break;
        }
        if (handled) {
          break;
        }
      }
      if (!handled) {
        tipHelper.showFailed(null);
      }
    } else {
      tipHelper.showFailed(null);
    }
  }

}
