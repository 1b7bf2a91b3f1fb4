/*
 * Connects MainActivity's view fields to views found by id in a layout tree, fills several of its
 * string fields from resources, and clears the views again on unbind. The constructor looks up
 * each required view, casts it to the field's type and, for seven of them, keeps the view in a
 * private field and routes its clicks through a debouncing listener to the activity's single
 * onClick method. unbind can run once after the constructor: it nulls the activity's view fields,
 * detaches those seven listeners, and only then calls the parent binding's unbind.
 */
package com.telrivia.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held until unbind and set to null there, which is how a second unbind is detected.
   */
  private MainActivity target;

  /**
   * The seven View fields keep the clickable views so unbind can still detach their listeners
   * after the activity's own fields have been nulled.
   */
  private View radioButtonMydeviceView;

  private View radioButtonMyfavouriteView;

  private View segmentedGroupTypeSelectView;

  private View toolbarView;

  private View tvBabyNameView;

  private View imageViewG1View;

  private View imageViewAddDeviceView;

  /**
   * Searches the activity window's whole decor view, so the activity's content view must already
   * be set.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // The parent binding receives the target and the source's context before any field in this
    // class is assigned.
    super(target, source.getContext());

    this.target = target;

    // view is reused for every clickable lookup: findRequiredView returns a plain View that can be
    // stored and given a listener, and castView then converts it for the typed field.
    View view;
    // Each required lookup throws if the id is absent or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.parentView = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'parentView'", ViewGroup.class);
    target.radioButtonHelp = Utils.findRequiredViewAsType(source, R.id.radioButtonHelp, "field 'radioButtonHelp'", RadioButton.class);
    target.radioButtonHome = Utils.findRequiredViewAsType(source, R.id.radioButtonHome, "field 'radioButtonHome'", RadioButton.class);
    target.radioButtonSetting = Utils.findRequiredViewAsType(source, R.id.radioButtonSetting, "field 'radioButtonSetting'", RadioButton.class);
    target.tabMenu = Utils.findRequiredViewAsType(source, R.id.tab_menu, "field 'tabMenu'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.radioButtonMydevice, "field 'radioButtonMydevice' and method 'onClick'");
    target.radioButtonMydevice = Utils.castView(view, R.id.radioButtonMydevice, "field 'radioButtonMydevice'", RadioButton.class);
    radioButtonMydeviceView = view;
    // Every clickable view shares target.onClick, so the activity tells them apart by the view it
    // receives; the debouncing listener ignores a further click that arrives before the main
    // thread has moved on from the one just accepted.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioButtonMyfavourite, "field 'radioButtonMyfavourite' and method 'onClick'");
    target.radioButtonMyfavourite = Utils.castView(view, R.id.radioButtonMyfavourite, "field 'radioButtonMyfavourite'", RadioButton.class);
    radioButtonMyfavouriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.segmentedGroupTypeSelect, "field 'segmentedGroupTypeSelect' and method 'onClick'");
    target.segmentedGroupTypeSelect = Utils.castView(view, R.id.segmentedGroupTypeSelect, "field 'segmentedGroupTypeSelect'", SegmentedGroup.class);
    segmentedGroupTypeSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The Toolbar as a whole also gets the shared handler, so onClick can receive the Toolbar view
    // itself.
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar' and method 'onClick'");
    target.mToolbar = Utils.castView(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    toolbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_babyName, "field 'tvBabyName' and method 'onClick'");
    target.tvBabyName = Utils.castView(view, R.id.tv_babyName, "field 'tvBabyName'", TextView.class);
    tvBabyNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvTitle, viewPager and tabMenuBg get no listener, so no View is kept for them.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageView_g1, "field 'imageViewG1' and method 'onClick'");
    target.imageViewG1 = Utils.castView(view, R.id.imageView_g1, "field 'imageViewG1'", ImageView.class);
    imageViewG1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_addDevice, "field 'imageViewAddDevice' and method 'onClick'");
    target.imageViewAddDevice = Utils.castView(view, R.id.imageView_addDevice, "field 'imageViewAddDevice'", ImageView.class);
    imageViewAddDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tabMenuBg = Utils.findRequiredViewAsType(source, R.id.tab_menu_bg, "field 'tabMenuBg'", LinearLayout.class);

    // The strings are read once from the source view's resources, so they follow the configuration
    // in effect at bind time; unbind leaves them set.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.permissionWrite = res.getString(R.string.permission_write);
    target.permissionCamera = res.getString(R.string.permission_camera);
    target.permissionLocation = res.getString(R.string.permission_location);
    target.permissionBluetooth = res.getString(R.string.permission_bluetooth);
    target.overDeviceLimit = res.getString(R.string.over_device_limit);
    target.openBleTips = res.getString(R.string.open_ble_tips);
    target.ok = res.getString(R.string.ok);
    target.openLoactionTips = res.getString(R.string.open_location_tips);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentView = null;
    target.radioButtonHelp = null;
    target.radioButtonHome = null;
    target.radioButtonSetting = null;
    target.tabMenu = null;
    target.radioButtonMydevice = null;
    target.radioButtonMyfavourite = null;
    target.segmentedGroupTypeSelect = null;
    target.mToolbar = null;
    target.tvBabyName = null;
    target.tvTitle = null;
    target.imageViewG1 = null;
    target.imageViewAddDevice = null;
    target.viewPager = null;
    target.tabMenuBg = null;

    // Each anonymous listener captured target, so detaching it drops that reference along with the
    // view.
    radioButtonMydeviceView.setOnClickListener(null);
    radioButtonMydeviceView = null;
    radioButtonMyfavouriteView.setOnClickListener(null);
    radioButtonMyfavouriteView = null;
    segmentedGroupTypeSelectView.setOnClickListener(null);
    segmentedGroupTypeSelectView = null;
    toolbarView.setOnClickListener(null);
    toolbarView = null;
    tvBabyNameView.setOnClickListener(null);
    tvBabyNameView = null;
    imageViewG1View.setOnClickListener(null);
    imageViewG1View = null;
    imageViewAddDeviceView.setOnClickListener(null);
    imageViewAddDeviceView = null;

    // The parent unbind runs last, after this class has released its own fields.
    super.unbind();
  }
}
