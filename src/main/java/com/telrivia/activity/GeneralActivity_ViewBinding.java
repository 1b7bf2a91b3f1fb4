/*
 * Wires GeneralActivity to its layout. The constructor assigns the toolbar, the three setting
 * labels and the abcdefg button from required views, forwards taps on the three setting rows to
 * onViewClicked, and then fills the title and baiduMap strings from the source view's resources.
 * unbind clears the view fields and the click listeners but leaves the two strings in place, and
 * it throws if called a second time.
 */
package com.telrivia.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class GeneralActivity_ViewBinding extends BaseActivity_ViewBinding {
  private GeneralActivity target;

  /**
   * The row views are held only here, so unbind can still reach them to detach their listeners.
   */
  private View alertMusicLayout;
  private View temperatureLayout;
  private View mapLayout;

  public GeneralActivity_ViewBinding(GeneralActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GeneralActivity_ViewBinding(final GeneralActivity target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textViewTemperatureUnit = Utils.findRequiredViewAsType(source, R.id.textViewTemperatureUnit, "field 'textViewTemperatureUnit'", TextView.class);
    target.textViewAlertSound = Utils.findRequiredViewAsType(source, R.id.textViewAlertSound, "field 'textViewAlertSound'", TextView.class);
    target.textViewMapType = Utils.findRequiredViewAsType(source, R.id.textViewMapType, "field 'textViewMapType'", TextView.class);
    // Each field lookup throws if its id is absent or the view has a different type.
    target.abcdefg = Utils.findRequiredViewAsType(source, R.id.abcdefg, "field 'abcdefg'", Button.class);
    alertMusicLayout = Utils.findRequiredView(source, R.id.layoutAlertMusicSetting, "method 'onViewClicked'");
    // All three rows share onViewClicked, which branches on the clicked view's id. The debouncing
    // listener ignores clicks on any debounced view until the main thread re-enables them.
    alertMusicLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    temperatureLayout = Utils.findRequiredView(source, R.id.layoutTemperatureSetting, "method 'onViewClicked'");
    temperatureLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    mapLayout = Utils.findRequiredView(source, R.id.layoutMapSetting, "method 'onViewClicked'");
    mapLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    // The strings are resolved once at bind time, so they reflect the configuration that was
    // active then.
    Resources res = source.getContext().getResources();
    target.title = res.getString(R.string.general);
    target.baiduMap = res.getString(R.string.baidu_map);
  }

  @Override
  public void unbind() {
    GeneralActivity target = this.target;
    // A null target means unbind has already run, so the second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.textViewTemperatureUnit = null;
    target.textViewAlertSound = null;
    target.textViewMapType = null;
    target.abcdefg = null;

    alertMusicLayout.setOnClickListener(null);
    alertMusicLayout = null;
    temperatureLayout.setOnClickListener(null);
    temperatureLayout = null;
    mapLayout.setOnClickListener(null);
    mapLayout = null;

    super.unbind();
  }
}
