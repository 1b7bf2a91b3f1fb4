/*
 * Binds G1MainActivity's toolbar, list, name, connection icon and refresh layout by id, and wires
 * the title and settings views to its onClick. It also loads the nine label strings from the
 * source view's resources. Both click listeners are DebouncingOnClickListener instances, which
 * ignore taps that follow too closely. unbind nulls the view fields and detaches both listeners,
 * and leaves the string fields as they are.
 */
package com.telrivia.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class G1MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private G1MainActivity target;

  /**
   * Kept only so that unbind can detach their click listeners.
   */
  private View titleClickView;
  private View settingClickView;

  public G1MainActivity_ViewBinding(G1MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public G1MainActivity_ViewBinding(final G1MainActivity target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvG1Name = Utils.findRequiredViewAsType(source, R.id.tv_g1Name, "field 'tvG1Name'", TextView.class);
    target.ivG1Conn = Utils.findRequiredViewAsType(source, R.id.iv_g1connectstate, "field 'ivG1Conn'", ImageView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_title, "method 'onClick'");
    titleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onClick'");
    settingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The strings are read once here, from the same context that supplies the views.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.temperature = res.getString(R.string.body_temperature);
    target.heartRate = res.getString(R.string.heart_rate);
    target.breathe = res.getString(R.string.breathe);
    target.temperature2 = res.getString(R.string.body_temperature_2);
    target.heartRate2 = res.getString(R.string.heart_rate_2);
    target.breathe2 = res.getString(R.string.breathe_2);
    target.tempMonitor = res.getString(R.string.temperature_monitor);
    target.hrMonitor = res.getString(R.string.heart_rate_monitor);
    target.breatheMonitor = res.getString(R.string.breath_monitor);
  }

  @Override
  public void unbind() {
    G1MainActivity target = this.target;
    // A second call to unbind throws instead of clearing twice; the base unbind runs last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.tvG1Name = null;
    target.ivG1Conn = null;
    target.swipeRefreshLayout = null;

    titleClickView.setOnClickListener(null);
    titleClickView = null;
    settingClickView.setOnClickListener(null);
    settingClickView = null;

    super.unbind();
  }
}
