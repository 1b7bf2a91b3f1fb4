/*
 * Connects LoginActivity to its layout. Each field is found by id in the source view and cast to
 * its declared type. The four clickable views get listeners that forward to target.onClick, and
 * the ok and cancel strings are read from resources. Each clickable view is also kept in its own
 * field so unbind can remove its listener after clearing the target's fields.
 */
package com.telrivia.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
    private LoginActivity target;

    /**
     * Held only so unbind can detach this view's listener once the target fields are cleared.
     */
    private View btnLoginView;
    private View retpswView;

    private View regaccView;
    private View expandMoreView;

    public LoginActivity_ViewBinding(LoginActivity target) {
        // With no view given, binds against the activity's decor view, so every id must exist in
        // the window's layout.
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.edUserName = Utils.findRequiredViewAsType(source, R.id.edUserName, "field 'edUserName'", EditText.class);
        target.edPassword = Utils.findRequiredViewAsType(source, R.id.edPassword, "field 'edPassword'", EditText.class);
        // findRequiredView fails with a message naming both the field and the onClick method when
        // the id is absent.
        View view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
        btnLoginView = view;
        // DebouncingOnClickListener passes only the first of rapid repeated taps on to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.Retpsw, "field 'Retpsw' and method 'onClick'");
        target.Retpsw = Utils.castView(view, R.id.Retpsw, "field 'Retpsw'", TextView.class);
        retpswView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.regacc, "field 'regacc' and method 'onClick'");
        target.regacc= Utils.castView(view,R.id.regacc,"field 'regacc'",TextView.class);
        regaccView= view;
        view.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageViewExpandMore, "field 'imageViewExpandMore' and method 'onClick'");
        target.imageViewExpandMore = Utils.castView(view, R.id.imageViewExpandMore, "field 'imageViewExpandMore'", ImageView.class);
        expandMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // frame is bound as a field only and gets no click listener.
        target.frame=Utils.findRequiredViewAsType(source,R.id.frame,"field 'frame'",RelativeLayout.class);

        // Strings are read from the source view's context resources, matching the @BindString
        // fields.
        Resources res = source.getContext().getResources();
        target.ok = res.getString(R.string.ok);
        target.cancel = res.getString(R.string.cancel);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // The null target marks an earlier unbind, so a second call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edUserName = null;
        target.edPassword = null;
        target.btnLogin = null;
        target.Retpsw=null;
        target.regacc=null;
        target.imageViewExpandMore = null;
        target.frame=null;

        // Listeners are removed so the views no longer reach the cleared target.
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
        retpswView.setOnClickListener(null);
        retpswView = null;
        regaccView.setOnClickListener(null);
        regaccView=null;
        expandMoreView.setOnClickListener(null);
        expandMoreView = null;

        super.unbind();
    }
}
