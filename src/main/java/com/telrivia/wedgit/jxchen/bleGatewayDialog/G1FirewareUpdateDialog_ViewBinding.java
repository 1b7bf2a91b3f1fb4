/*
 * Binds all ten view fields of G1FirewareUpdateDialog from a view tree and routes debounced taps
 * on the negative and positive text views to its onClick. The one-argument constructor searches
 * the dialog's decor view, so the update layout must already be set. unbind nulls every field,
 * detaches both listeners and clears the target, so a second call throws.
 */
package com.telrivia.wedgit.jxchen.bleGatewayDialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class G1FirewareUpdateDialog_ViewBinding implements Unbinder {
  private G1FirewareUpdateDialog target;

  private View viewTextViewPositive;

  private View viewTextViewNegative;

  public G1FirewareUpdateDialog_ViewBinding(G1FirewareUpdateDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public G1FirewareUpdateDialog_ViewBinding(final G1FirewareUpdateDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, so the layout
    // and the field types must agree.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.textView_subtitle, "field 'tvSubtitle'", TextView.class);
    target.tvWhatNewTitle = Utils.findRequiredViewAsType(source, R.id.textView_what_new_title, "field 'tvWhatNewTitle'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvWhatNew = Utils.findRequiredViewAsType(source, R.id.textView_what_new, "field 'tvWhatNew'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    target.tvForceMsg = Utils.findRequiredViewAsType(source, R.id.textView_force_message, "field 'tvForceMsg'", TextView.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.textView_contact, "field 'tvContact'", TextView.class);
    // These two views serve both as fields and as click sources, so each is fetched once, cast,
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.textView_negative, "field 'tvNegative' and method 'onClick'");
    target.tvNegative = Utils.castView(view, R.id.textView_negative, "field 'tvNegative'", TextView.class);
    viewTextViewNegative = view;
    // The debouncing listener drops further taps until it re-enables itself on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_positive, "field 'tvPositive' and method 'onClick'");
    target.tvPositive = Utils.castView(view, R.id.textView_positive, "field 'tvPositive'", TextView.class);
    viewTextViewPositive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    G1FirewareUpdateDialog target = this.target;
    // A null target shows that unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are nulled, any later call such as setState on the dialog would fail on a
    // null view.
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.tvWhatNewTitle = null;
    target.scrollView = null;
    target.tvWhatNew = null;
    target.checkBox = null;
    target.tvForceMsg = null;
    target.tvContact = null;
    target.tvNegative = null;
    target.tvPositive = null;

    // Detaching the listeners releases the anonymous classes that capture the dialog.
    viewTextViewNegative.setOnClickListener(null);
    viewTextViewNegative = null;
    viewTextViewPositive.setOnClickListener(null);
    viewTextViewPositive = null;
  }
}
