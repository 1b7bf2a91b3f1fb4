/*
 * Connects an AgreementDialog to its inflated layout for ButterKnife. The constructor assigns
 * tvContent and the three string fields and wires both buttons to the dialog's onClick; unbind()
 * reverses the view work. The binding holds the dialog until unbind() clears it.
 */
package com.telrivia.wedgit.jxchen;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class AgreementDialog_ViewBinding implements Unbinder {
    private AgreementDialog target;

    private View disagreeView;
    private View agreeView;

    @UiThread
    public AgreementDialog_ViewBinding(AgreementDialog target) {
        // Uses the dialog window's decor view as the root searched for the ids, so setContentView
        // must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AgreementDialog_ViewBinding(final AgreementDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks the id, so a missing view fails at bind time
        // instead of later as a null field.
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_disagree, "method 'onClick'");
        disagreeView = view;
        // The debouncing listener ignores further clicks until a re-enable posted to the main
        // thread runs, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_agree, "method 'onClick'");
        agreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // The strings come from the source view's context resources and are the values
        // AgreementDialog formats in create().
        Resources res = source.getContext().getResources();
        target.userAgreementText = res.getString(R.string.userAgreement);
        target.privacyPolicyText = res.getString(R.string.privacy_policy);
        target.mobPrivacyPolicyText = res.getString(R.string.mob_privacy_policy);
    }

    @Override
    @CallSuper
    public void unbind() {
        AgreementDialog target = this.target;
        // A second unbind() throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The string fields are left in place; only views and listeners are released.
        target.tvContent = null;

        disagreeView.setOnClickListener(null);
        disagreeView = null;
        agreeView.setOnClickListener(null);
        agreeView = null;
    }
}
