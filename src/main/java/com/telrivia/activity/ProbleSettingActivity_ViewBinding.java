/*
 * Connects ProbleSettingActivity to its layout. The constructor looks up each required view by id
 * and stores it in the activity's fields. It sends clicks on eight views to the activity's single
 * onClick method and copies six string resources into the activity's String fields. The
 * two-argument constructor accepts any root view, while the one-argument form searches the
 * window's decor view, so the content view must be set before binding. unbind reverses all of this
 * exactly once: it clears the activity's fields, detaches the eight listeners and then unbinds the
 * base binding, and a second call throws.
 */
package com.telrivia.activity;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;
import com.telrivia.wedgit.CircleImageView;

public class ProbleSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private ProbleSettingActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener. The Baby, ProbleBand,
   * MessageAlertSetting, ConnectSetting and ProbleVersion views have no field in the activity, so
   * these references are the only ones held.
   */
  private View viewHeadUser;

  private View viewAuthLayout;

  private View viewTesterProject;

  private View viewBaby;

  private View viewProbleBand;

  private View viewMessageAlertSetting;

  private View viewConnectSetting;

  private View viewProbleVersion;

  public ProbleSettingActivity_ViewBinding(ProbleSettingActivity target) {
    // Binds against the window's decor view, so every id is searched in the whole window
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public ProbleSettingActivity_ViewBinding(final ProbleSettingActivity target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted text names the field in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textViewProbleMac = Utils.findRequiredViewAsType(source, R.id.textViewProbleMac, "field 'textViewProbleMac'", TextView.class);
    target.textViewRSSISLevel = Utils.findRequiredViewAsType(source, R.id.textViewRSSISLevel, "field 'textViewRSSISLevel'", TextView.class);
    target.textViewProbleServiceVersion = Utils.findRequiredViewAsType(source, R.id.textViewProbleServiceVersion, "field 'textViewProbleServiceVersion'", TextView.class);
    // Views that are both a field and a click target are first found untyped and then cast. This
    // way the same instance gets the listener and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.circleImageViewHead_user, "field 'circleImageViewHeadUser' and method 'onClick'");
    target.circleImageViewHeadUser = Utils.castView(view, R.id.circleImageViewHead_user, "field 'circleImageViewHeadUser'", CircleImageView.class);
    viewHeadUser = view;
    // Each listener forwards the clicked view to target.onClick, which tells the views apart by
    // id. DebouncingOnClickListener drops rapid repeat clicks that arrive while an earlier click
    // is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textViewHeadNickName = Utils.findRequiredViewAsType(source, R.id.textViewHeadNickName, "field 'textViewHeadNickName'", TextView.class);
    target.textViewProbleElectricQuantity = Utils.findRequiredViewAsType(source, R.id.textViewProbleElectricQuantity, "field 'textViewProbleElectricQuantity'", TextView.class);
    target.textViewFirmwareVersion = Utils.findRequiredViewAsType(source, R.id.textViewFirmwareVersion, "field 'textViewFirmwareVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.authLayout, "field 'authLayout' and method 'onClick'");
    target.authLayout = Utils.castView(view, R.id.authLayout, "field 'authLayout'", RelativeLayout.class);
    viewAuthLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relativeLayout_testerProject, "field 'layoutTesterProject' and method 'onClick'");
    // Cast to ViewGroup rather than a concrete layout class, so any container type used in the
    // layout passes the check.
    target.layoutTesterProject = Utils.castView(view, R.id.relativeLayout_testerProject, "field 'layoutTesterProject'", ViewGroup.class);
    viewTesterProject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textViewTesterState = Utils.findRequiredViewAsType(source, R.id.textView_testerProject_state, "field 'textViewTesterState'", TextView.class);
    // Click-only views: the activity holds no field for them, and the quoted text names only the
    // method in the error for a missing id.
    view = Utils.findRequiredView(source, R.id.LayoutBaby, "method 'onClick'");
    viewBaby = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutProbleBand, "method 'onClick'");
    viewProbleBand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutMessageAlertSetting, "method 'onClick'");
    viewMessageAlertSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutConnectSetting, "method 'onClick'");
    viewConnectSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutProbleVersion, "method 'onClick'");
    viewProbleVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Resources come from the source view's context, so the strings resolve for that context's
    // configuration.
    Resources res = source.getContext().getResources();
    target.StringProbleSetting = res.getString(R.string.probleSetting);
    target.StringStrong = res.getString(R.string.strong);
    target.StringMIddle = res.getString(R.string.middle);
    target.StringWeak = res.getString(R.string.weak);
    target.permissionWrite = res.getString(R.string.permission_write);
    target.permissionCamera = res.getString(R.string.permission_camera);
  }

  @Override
  public void unbind() {
    ProbleSettingActivity target = this.target;
    // Guards against a double unbind: the first call nulls this.target, so any later call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views from the activity, so any later use of them raises
    // NullPointerException.
    target.toolbar = null;
    target.textViewProbleMac = null;
    target.textViewRSSISLevel = null;
    target.textViewProbleServiceVersion = null;
    target.circleImageViewHeadUser = null;
    target.textViewHeadNickName = null;
    target.textViewProbleElectricQuantity = null;
    target.textViewFirmwareVersion = null;
    target.authLayout = null;
    target.layoutTesterProject = null;
    target.textViewTesterState = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous listeners that reference the activity.
    viewHeadUser.setOnClickListener(null);
    viewHeadUser = null;
    viewAuthLayout.setOnClickListener(null);
    viewAuthLayout = null;
    viewTesterProject.setOnClickListener(null);
    viewTesterProject = null;
    viewBaby.setOnClickListener(null);
    viewBaby = null;
    viewProbleBand.setOnClickListener(null);
    viewProbleBand = null;
    viewMessageAlertSetting.setOnClickListener(null);
    viewMessageAlertSetting = null;
    viewConnectSetting.setOnClickListener(null);
    viewConnectSetting = null;
    viewProbleVersion.setOnClickListener(null);
    viewProbleVersion = null;

    // The base binding is unbound last, after this class's own fields and listeners are cleared.
    super.unbind();
  }
}
