/*
 * Base screen for the device activities. It acts as the view for a DevicePresenter and hosts the
 * shared dialogs: the found-device bottom popup, Wi-Fi password entry, nickname entry,
 * confirmations and a progress or wait dialog. onCreate builds the presenter and a main-thread
 * handler. onResume schedules a session refresh, and onPause and onDestroy tear dialogs and
 * callbacks down. The presenter calls into methods such as addAutoFindDevice,
 * showWifiPasswordDialog and reenableWifiInput, and actions in those dialogs go back to addProbe,
 * addGateway, sendWifiInfo and addDevice. Each dialog kind lives in one field, so showing a new
 * one dismisses the previous instance first.
 */
package com.telrivia.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindString;

import com.telrivia.R;
import com.telrivia.activity.view.BaseDeviceView;
import com.telrivia.bean.AutoFindDeviceBean;
import com.telrivia.presenter.DevicePresenter;
import com.telrivia.presenter.contract.AutoFindCallback;
import com.telrivia.service.MusicVibrateService;
import com.telrivia.wedgit.jxchen.EventDialogManager;
import com.telrivia.wedgit.jxchen.bleGatewayDialog.FoundClickFlagDeviceDialog;
import com.telrivia.wedgit.jxchen.bleGatewayDialog.SettingNetworkDialog;
import com.tool.utils;

import core.session.UserSession;
import common.manager.cache.DeviceCacheManager;
import common.ui.statusbar.StatusBarHelper;

public abstract class BaseActivity extends AppCompatActivity implements
    BaseDeviceView {

  /**
   * These four strings are filled from resources by BaseActivity_ViewBinding; ok labels
   * showAlert's positive button and cancel labels the nickname dialog's negative button.
   */
  @BindString(R.string.permission_Floating_window)
  String permissionFloatWindow;

  @BindString(R.string.permission_install)
  String permissionInstall;

  @BindString(R.string.ok)
  String ok;

  @BindString(R.string.cancel)
  String cancel;

  /**
   * Created in onCreate and released in onDestroy; the dialogs send user actions to it.
   */
  protected DevicePresenter presenter;

  /**
   * Main-looper handler that carries the delayed session refresh; onDestroy clears all its pending
   * callbacks.
   */
  protected Handler mainHandler;
  /**
   * Set when a Wi-Fi password is submitted and cleared by reenableWifiInput or the next
   * showWifiPasswordDialog. While set, repeat submits are ignored and refreshWifiName leaves the Wi-Fi name
   * alone.
   */
  boolean networkSending;
  /**
   * Nickname dialog from askProbeNickname; while it is showing, addAutoFindDevice opens no
   * found-device popup.
   */
  AlertDialog editDialog;
  FoundClickFlagDeviceDialog deviceDialog;
  SettingNetworkDialog networkDialog;
  private AlertDialog messageDialog;
  private ProgressDialog progressDialog;
  /**
   * True between onPause and onResume; addAutoFindDevice drops found devices while it is set.
   */
  private boolean paused = false;
  /**
   * Device bound to the current deviceDialog, compared with equals so that finding the same device
   * again does not rebuild a popup that is still showing.
   */
  AutoFindDeviceBean lastFoundDevice;

  @Override
  public boolean isSendingWifi() {
    return networkSending;
  }

  @Override
  public void dismissFoundDeviceDialog() {
    if (deviceDialog != null) {
      deviceDialog.dismiss();
    }
  }

  @Override
  public void dismissWifiDialog() {
    if (networkDialog != null) {
      networkDialog.dismiss();
    }
  }

  public AutoFindCallback getPresenter() {
    return presenter;
  }

  @Override
  public void showWifiPasswordDialog(final String mac, int status) {

    // Only one password dialog exists at a time; the old one is dismissed before the field is
    // replaced.
    if (networkDialog != null) {
      networkDialog.dismiss();
    }
    // Reset here so the new dialog's first submit is sent even if an earlier send never reached
    // reenableWifiInput.
    networkSending = false;
    (networkDialog = new SettingNetworkDialog(this, new SettingNetworkDialog.NetworkSettingListener() {
      @Override
      public void onSubmit(String wifiPassWord) {
        if (!networkSending) {
          networkSending = true;
          presenter.sendWifiInfo(mac, wifiPassWord);
        }
      }

      @Override
      public void onCancel() {
        // Cancelling Wi-Fi entry also dismisses the found-device popup when one exists.
        if (deviceDialog != null) {
          deviceDialog.dismiss();
        }
      }
    })).create();

    // The Wi-Fi name is prefilled only when a Wi-Fi connection exists; otherwise the dialog keeps
    // its own default.
    if (utils.isWifiConnected(this)) {
      networkDialog.setWifiName(utils.getWifiName(this));
    }
    networkDialog.getWindow().setWindowAnimations(R.style.animation_none_dialog);
    // Back presses and outside touches don't close it, so it goes away through its listener,
    // dismissWifiDialog, onDestroy or a later showWifiPasswordDialog.
    networkDialog.setCancelable(false);
    networkDialog.setCanceledOnTouchOutside(false);
    networkDialog.show();
  }

  @Override
  public void refreshWifiName() {
    //输入中不刷新，否则更新当前wifi名称
    if (networkDialog != null) {
      if (networkDialog != null && networkDialog.isShowing()
          && !networkSending) {
        // With Wi-Fi disconnected the shown name is cleared by passing null.
        if (utils.isWifiConnected(this)) {
          networkDialog.setWifiName(utils.getWifiName(this));
        } else {
          networkDialog.setWifiName(null);
        }
      }
    }
  }

  /**
   * Replaces any progressDialog with a horizontal bar from 0 to 100, which setDownloadProgress
   * drives. showWaitDialog reuses this same instance while the field is non-null.
   */
  public void showDownloadProgress(String message) {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    progressDialog = new ProgressDialog(this);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    progressDialog.setMax(100);
    progressDialog.setProgress(0);
    progressDialog.setCancelable(false);
    progressDialog.setMessage(message);
    progressDialog.show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Every subclass is locked to portrait.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    // Window features must be requested before content is added, which works because subclasses
    // call setContentView after super.onCreate.
    requestWindowFeature(Window.FEATURE_NO_TITLE);


    // FLAG_TRANSLUCENT_STATUS exists from KITKAT on; the helper tints the status bar but leaves
    // the navigation bar untinted.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      StatusBarHelper tintManager = new StatusBarHelper(this);
      tintManager.setStatusBarTintEnabled(true);
      tintManager.setNavigationBarTintEnabled(false);
    }

    presenter = new DevicePresenter(this, this);
    mainHandler = new Handler(getMainLooper());
    networkSending = false;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Sent unconditionally on each destroy, with isplay set to false.
    Intent intent = new Intent(this, MusicVibrateService.class);
    intent.putExtra("isplay", false);
    startService(intent);
    // Each dialog this screen holds is dismissed so none outlives the window.
    if (deviceDialog != null) {
      deviceDialog.dismiss();
    }
    if (null != editDialog) {
      editDialog.dismiss();
    }

    if (messageDialog != null) {
      messageDialog.dismiss();
    }
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    if (networkDialog != null) {
      networkDialog.dismiss();
    }
    presenter.release();
    // Clearing the queue drops a refreshSession still pending from onResume, so it can't run
    // against a destroyed screen.
    mainHandler.removeCallbacksAndMessages(null);
  }

  @Override
  protected void onPause() {
    super.onPause();
    paused = true;
    // Released on each pause and re-initialised with this activity on each resume, so it is tied
    // to whichever screen last resumed.
    EventDialogManager.getInstance().release();
  }

  @Override
  protected void onResume() {
    super.onResume();
    paused = false;
    // The refresh runs 500 ms after resume and only for a logged-in user; posting it through
    // mainHandler lets onDestroy cancel it.
    if (UserSession.getInstance().getUser() != null) {
      mainHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          presenter.refreshSession();
        }
      }, 500);
    }
    EventDialogManager.getInstance().init(this);
  }

  public void setDownloadProgress(int progress) {
    // No-op when no progress dialog exists; values are read against the max of 100 that
    // showDownloadProgress sets.
    if (progressDialog != null) {
      progressDialog.setProgress(progress);
    }
  }

  @Override
  public void reenableWifiInput() {
    //输入框恢复可输入
    if (networkDialog != null) {
      // Acts only while the password dialog is showing; it unlocks input and re-reads the current
      // Wi-Fi name.
      if (networkDialog != null && networkDialog.isShowing()) {
        networkDialog.enableInput();
        networkDialog.setWifiName(utils.getWifiName(this));
        networkSending = false;
      }
    }
  }

  public void showAlert(String message, DialogInterface.OnClickListener listener) {
    // Shares messageDialog with showConfirmDialog, so either one replaces the other's open dialog.
    // The negative button has no listener and only closes it.
    if (messageDialog != null) {
      messageDialog.dismiss();
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(message);
    builder.setPositiveButton(ok, listener);
    builder.setNegativeButton(getString(R.string.cancel), null);
    messageDialog = builder.create();
    messageDialog.setCanceledOnTouchOutside(false);
    messageDialog.setCancelable(false);
    messageDialog.show();
  }

  @Override
  public void openGatewayAdded() {
    startActivity(new Intent(this, AddBleGatewaySuccessfulActivity.class));
  }

  @Override
  public void showConfirmDialog(String title, String message, String confirmText,
      String retryText, BaseDeviceView.DialogCallback callback) {
    // Without a message or confirm label nothing is shown, and any current messageDialog stays
    // open.
    if (message == null || confirmText == null) {
      return;
    }

    if (messageDialog != null) {
      messageDialog.dismiss();
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    // The confirmText button calls callback.onConfirm, and the retryText button calls
    // callback.onCancel.
    builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
          callback.onConfirm();
        }
        messageDialog.dismiss();
      }
    });
    builder.setMessage(message);
    // The second button exists only when retryText is given; for example, a null retryText gives a
    // single confirm button.
    if (retryText != null) {
      builder.setNegativeButton(retryText, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          if (callback != null) {
            callback.onCancel();
          }
          messageDialog.dismiss();
        }
      });
    }

    if (title != null) {
      builder.setTitle(title);
    }
    messageDialog = builder.create();
    messageDialog.getWindow().setWindowAnimations(R.style.animation_none_dialog);
    messageDialog.setCanceledOnTouchOutside(false);
    messageDialog.setCancelable(false);
    messageDialog.show();
  }

  @Override
  public void logoutToLogin(Bundle outState) {
    // The broadcast goes out before LoginActivity starts, then this screen finishes and the
    // session and device-cache state is reset.
    Intent broadCase = new Intent("com.ExitLogin.abellstar");
    sendBroadcast(broadCase);

    Intent intent = new Intent(this, LoginActivity.class);
    // outState, when given, reaches LoginActivity as intent extras.
    if (outState != null) {
      intent.putExtras(outState);
    }
    startActivity(intent);
    finish();
    UserSession.getInstance().setUser(null);
    UserSession.getInstance().clearCache();
    UserSession.getInstance().clearAccountData();
    UserSession.getInstance().clearRuntimeData();
    UserSession.getInstance().setNeedRefresh(true);
    UserSession.getInstance().setGeneralSetting(null);
    UserSession.getInstance().setLoggedIn(false);
    DeviceCacheManager.getInstance().clear();
  }

  @Override
  public void showWaitDialog(String message) {
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(this);
      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      progressDialog.getWindow().setWindowAnimations(R.style.animation_none_dialog);
      progressDialog.setIndeterminate(false);
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.setCancelable(false);
    }
    progressDialog.setMessage(message);
    // An existing dialog only gets the new message, and show is skipped while it is visible, so
    // repeated calls don't stack dialogs.
    if (!progressDialog.isShowing()) {
      progressDialog.show();
    }
  }

  @Override
  public void hideWaitDialog() {
    // The dialog is dismissed but its reference kept, so the next showWaitDialog shows it again.
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  @Override
  public void addAutoFindDevice(final AutoFindDeviceBean bean) {
    // Checks run in order: these screens never get the popup, then a paused screen, an open Wi-Fi
    // or nickname dialog, or the same device already showing each drop the call.
    if ((this instanceof MainAddDeviceActivity)
        || (this instanceof CollectDataActivity)
        || (this instanceof AddBleGatewaySuccessfulActivity)) {
      return;
    }
    if (paused) {
      return;
    }
    //如果当前正在输入网络面界面，或者有弹窗，屏蔽底部弹出。
    if (networkDialog != null && networkDialog.isShowing()) {
      return;
    }
    if (editDialog != null && editDialog.isShowing()) {
      return;
    }

    // Example: with device A showing, finding A again returns at once, while finding B replaces
    // A's popup with B's. If A's popup was dismissed, A is shown again.
    if (deviceDialog != null) {
      if (deviceDialog.isShowing() && lastFoundDevice != null && lastFoundDevice
          .equals(bean)) {
        return;
      }
      deviceDialog.dismiss();
    }

    deviceDialog = new FoundClickFlagDeviceDialog(this,
        new FoundClickFlagDeviceDialog.DeviceActionListener() {
          @Override
          public void onAddClicked(AutoFindDeviceBean result) {
            if (deviceDialog != null) {
              deviceDialog.dismiss();
            }
            // A probe goes to addProbe and a gateway to addGateway. Other types only close the
            // dialog.
            switch (result.getType()) {
              case AutoFindDeviceBean.TYPE_PEE_SENSOR:
                presenter.addProbe(result);
                break;
              case AutoFindDeviceBean.TYPE_BLE_GATEWAY:
                presenter.addGateway(result);
                break;
            }
          }

          @Override
          public void onStopped() {
            presenter.stopGatewayScan();
          }
        });

    deviceDialog.create();
    // Shown at the bottom with its own animation, and bindDevice fills it with bean before show.
    deviceDialog.getWindow().setGravity(Gravity.BOTTOM);
    deviceDialog.getWindow().setWindowAnimations(R.style.animation_dialog);
    deviceDialog.bindDevice(bean);
    deviceDialog.setCancelable(false);
    deviceDialog.setCanceledOnTouchOutside(false);
    deviceDialog.show();

    // Recorded only after a popup is shown, so every early return keeps the previous device.
    lastFoundDevice = bean;
  }

  @Override
  public void askProbeNickname(String title, final int type, final int version) {

    if (editDialog != null) {
      editDialog.dismiss();
    }

    // Inflated with a null parent because the dialog supplies its own container.
    View view = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
    EditText etContent = view.findViewById(R.id.editcameraname);
    etContent.setHint(getResources().getString(R.string.input_nickname));
    // These filters are installed before the dialog is shown, so they apply to all typing. They
    // cap the length at 30 and reject any insertion with illegal chars or a space.
    etContent.setFilters(
        new InputFilter[]{new InputFilter.LengthFilter(30), (source, start, end, dest, dstart, dend) -> {

          if (new utils().containsIllegalCharacters(source)) {
            return "";
          }
          if (source.toString().contains(" ")) {
            return "";
          }

          return null;

        }});
    ((TextView) view.findViewById(R.id.textViewTitle)).setText(title);

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setView(view);
    // The positive listener is null here and replaced after show, because getButton returns null
    // until the dialog is shown, and a listener set on the button directly keeps the dialog open
    // after a click.
    builder.setPositiveButton(getResources().getString(R.string.yes), null);
    builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Cancel also dismisses the found-device popup when one exists.
        if (deviceDialog != null) {
          deviceDialog.dismiss();
        }
      }
    });

    this.editDialog = builder.create();
    this.editDialog.getWindow().setWindowAnimations(R.style.animation_none_dialog);
    this.editDialog.setCanceledOnTouchOutside(false);
    this.editDialog.setCancelable(false);
    this.editDialog.show();

    this.editDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
        clickedView -> {
          String s = etContent.getText().toString();
          // Empty text keeps the dialog open with a toast; otherwise it closes, and addDevice gets
          // the title, the typed nickname, and the type and version passed in.
          if (!s.equals("")) {
            this.editDialog.dismiss();
            presenter.addDevice(title, s, type, version);
          } else {
            Toast.makeText(BaseActivity.this, R.string.nickName_not_null,
                Toast.LENGTH_SHORT).show();
          }
        });

  }

}
