/*
 * Wires the activity's layout into its fields. The constructor looks up the toolbar, the
 * chosen-brand label and the three grids, and routes taps on the OK text and the add-brand button
 * to the activity's onClick. unbind undoes this once, clearing the fields and listeners before
 * handing off to the base binding.
 */
package com.telrivia.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class AddDiaperBrandActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddDiaperBrandActivity target;

  private View viewTextViewOk;

  private View viewButtonAddBrand;

  public AddDiaperBrandActivity_ViewBinding(AddDiaperBrandActivity target) {
    // With no root given, lookups start from the window's decor view, so the content layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddDiaperBrandActivity_ViewBinding(final AddDiaperBrandActivity target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or has another type, so a layout change
    // shows up at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textViewChosenBrand = Utils.findRequiredViewAsType(source, R.id.textView_chosenBrand, "field 'textViewChosenBrand'", TextView.class);
    target.recyclerView4ItemsARow = Utils.findRequiredViewAsType(source, R.id.recyclerView_4_items_a_row, "", RecyclerView.class);
    target.recyclerView3ItemsARow = Utils.findRequiredViewAsType(source, R.id.recyclerView_3_items_a_row, "", RecyclerView.class);
    target.recyclerView2ItemsARow = Utils.findRequiredViewAsType(source, R.id.recyclerView_2_items_a_row, "", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.textView_ok, "method 'onClick'");
    viewTextViewOk = view;
    // The debouncing listener ignores rapid repeat taps, so a quick double tap is handled as one
    // click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_add_brand, "method 'onClick'");
    viewButtonAddBrand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AddDiaperBrandActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.textViewChosenBrand = null;
    target.recyclerView4ItemsARow = null;
    target.recyclerView3ItemsARow = null;
    target.recyclerView2ItemsARow = null;

    // The listeners are removed so the views no longer hold the activity through these callbacks.
    viewTextViewOk.setOnClickListener(null);
    viewTextViewOk = null;
    viewButtonAddBrand.setOnClickListener(null);
    viewButtonAddBrand = null;

    super.unbind();
  }
}
