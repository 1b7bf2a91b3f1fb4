/*
 * Binds a FeedbackActivity's toolbar and feedback field, and forwards clicks on the commit button
 * to its no-argument onClick. unbind clears these once and throws if it is called again.
 */
package com.telrivia.activity;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class FeedbackActivity_ViewBinding extends BaseActivity_ViewBinding {
    private FeedbackActivity target;

    /**
     * The only reference to the commit button, kept so unbind can remove its listener.
     */
    private View commitView;

    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        // Searches from the decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.feedbackContentEdit = Utils.findRequiredViewAsType(source, R.id.feedback_content_edit, "field 'feedbackContentEdit'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.buttonCommit, "method 'onClick'");

        commitView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is not passed on, because the activity's onClick takes no
                // arguments.
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a second unbind fails at the null check.
        this.target = null;

        target.toolbar = null;
        target.feedbackContentEdit = null;

        commitView.setOnClickListener(null);
        commitView = null;

        super.unbind();
    }
}
