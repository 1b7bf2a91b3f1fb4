/*
 * Wires the fragment's annotated fields to views found in the given source view. It gives each of
 * the six clickable views a debounced listener that forwards to target.onClick, and fills the
 * string fields from the source's resources. The clickable views are also kept in private fields,
 * so unbind can detach their listeners after the fragment's own references are nulled. unbind
 * clears the view fields and listeners, and it may run only once.
 */
package com.telrivia.fragment;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;
import com.telrivia.wedgit.titleView;
import com.telrivia.wedgit.zyclong.ProgerssBarARC;
import com.telrivia.wedgit.zyclong.SeekBarWithNumber;

public class probleDiaperfragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws IllegalStateException.
   */
  private probleDiaperfragment target;

  /**
   * Each clickable view has its own field so unbind can remove its listener even after the
   * target's matching field is nulled.
   */
  private View viewOdorBreakdown;

  private View viewLayoutStool1;

  private View viewLayoutStool2;

  private View viewStoolDetail;

  private View viewReportStoolImage;

  private View viewReportStoolText;

  /**
   * findRequiredView fails when an id is missing from source, so the layout must contain every
   * bound id. Each DebouncingOnClickListener ignores a repeat click that comes before it
   * re-enables itself on the main thread, so a rapid double tap reaches onClick once.
   */
  public probleDiaperfragment_ViewBinding(final probleDiaperfragment target, View source) {
    this.target = target;

    View view;
    target.titleViewTemperature = Utils.findRequiredViewAsType(source, R.id.titleViewTemperature, "field 'titleViewTemperature'", titleView.class);
    view = Utils.findRequiredView(source, R.id.odorBreakdown, "field 'odorBreakdown' and method 'onClick'");
    target.odorBreakdown = Utils.castView(view, R.id.odorBreakdown, "field 'odorBreakdown'", ImageButton.class);
    viewOdorBreakdown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.titleViewHumidity = Utils.findRequiredViewAsType(source, R.id.titleViewHumidity, "field 'titleViewHumidity'", titleView.class);
    // The pee-time text view is looked up under R.id.imageView2, the same id as the fragment's
    // annotation.
    target.textViewPeeTime = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'textViewPeeTime'", TextView.class);
    target.textViewDiaperTime = Utils.findRequiredViewAsType(source, R.id.textViewDiaperTime, "field 'textViewDiaperTime'", TextView.class);
    target.textViewStoolTime = Utils.findRequiredViewAsType(source, R.id.textViewStoolTime, "field 'textViewStoolTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layoutStool1, "field 'layoutStool1' and method 'onClick'");
    target.layoutStool1 = Utils.castView(view, R.id.layoutStool1, "field 'layoutStool1'", RelativeLayout.class);
    viewLayoutStool1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutStool2, "field 'layoutStool2' and method 'onClick'");
    target.layoutStool2 = Utils.castView(view, R.id.layoutStool2, "field 'layoutStool2'", RelativeLayout.class);
    viewLayoutStool2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.stoolTimeUnit = Utils.findRequiredViewAsType(source, R.id.stoolTimeUnit, "field 'stoolTimeUnit'", TextView.class);
    target.stoolTimeTitle = Utils.findRequiredViewAsType(source, R.id.stoolTimeTitle, "field 'stoolTimeTitle'", TextView.class);
    target.SeekBarWithNumberRemindSetting = Utils.findRequiredViewAsType(source, R.id.SeekBarWithNumberRemindSetting, "field 'SeekBarWithNumberRemindSetting'", SeekBarWithNumber.class);
    target.ProgerssBarARCUsage = Utils.findRequiredViewAsType(source, R.id.ProgerssBarARCUsage, "field 'ProgerssBarARCUsage'", ProgerssBarARC.class);
    target.ImageViewForProgerssBarARC = Utils.findRequiredViewAsType(source, R.id.ImageViewForProgerssBarARC, "field 'ImageViewForProgerssBarARC'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.stoolDetail, "field 'stoolDetail' and method 'onClick'");
    target.stoolDetail = Utils.castView(view, R.id.stoolDetail, "field 'stoolDetail'", ImageButton.class);
    viewStoolDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_report_stool, "field 'ivReportPoop' and method 'onClick'");
    target.ivReportPoop = Utils.castView(view, R.id.imageView_report_stool, "field 'ivReportPoop'", ImageView.class);
    viewReportStoolImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_report_stool, "field 'tvReportPoop' and method 'onClick'");
    target.tvReportPoop = Utils.castView(view, R.id.textView_report_stool, "field 'tvReportPoop'", TextView.class);
    viewReportStoolText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });

    // Strings are read from the source view's context, so they follow that context's resources and
    // locale. noSmell and nothing both read R.string.nothing and so hold the same text.
    Resources res = source.getContext().getResources();
    target.tips = res.getString(R.string.tips);
    target.stoolPurcGuide = res.getString(R.string.stool_purchase_guide);
    target.odorBreakdownTips = res.getString(R.string.odor_breakdown_tips);
    target.close = res.getString(R.string.close);
    target.knowMore = res.getString(R.string.know_more);
    target.noSmell = res.getString(R.string.nothing);
    target.oddSmell = res.getString(R.string.odd_smell);
    target.nothing = res.getString(R.string.nothing);
    target.weak = res.getString(R.string.weak);
    target.middle = res.getString(R.string.middle2);
    target.strong = res.getString(R.string.strong);
    target.breakdown = res.getString(R.string.breakdown);
    target.noMessage = res.getString(R.string.no_message);
    target.isee = res.getString(R.string.isee);
  }

  /**
   * Only view fields and listeners are cleared; the string fields keep their values. target is
   * nulled before anything else, so a second call fails fast.
   */
  @Override
  public void unbind() {
    probleDiaperfragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleViewTemperature = null;
    target.odorBreakdown = null;
    target.titleViewHumidity = null;
    target.textViewPeeTime = null;
    target.textViewDiaperTime = null;
    target.textViewStoolTime = null;
    target.layoutStool1 = null;
    target.layoutStool2 = null;
    target.stoolTimeUnit = null;
    target.stoolTimeTitle = null;
    target.SeekBarWithNumberRemindSetting = null;
    target.ProgerssBarARCUsage = null;
    target.ImageViewForProgerssBarARC = null;
    target.stoolDetail = null;
    target.ivReportPoop = null;
    target.tvReportPoop = null;

    // Removing each listener ends the path by which a click could still reach the fragment through
    // these views.
    viewOdorBreakdown.setOnClickListener(null);
    viewOdorBreakdown = null;
    viewLayoutStool1.setOnClickListener(null);
    viewLayoutStool1 = null;
    viewLayoutStool2.setOnClickListener(null);
    viewLayoutStool2 = null;
    viewStoolDetail.setOnClickListener(null);
    viewStoolDetail = null;
    viewReportStoolImage.setOnClickListener(null);
    viewReportStoolImage = null;
    viewReportStoolText.setOnClickListener(null);
    viewReportStoolText = null;
  }
}
