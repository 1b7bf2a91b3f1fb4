/*
 * Connects the registration layout to registerActivity through ButterKnife. The constructor finds
 * each required view by id, stores it in the activity, attaches debounced click listeners that
 * call the activity's handlers and reads the default country string; unbind undoes all of this in
 * one pass. Three buttons share onClick(View), while the back button calls the no-argument onClick
 * and the agreement link calls onViewClicked, so the activity's handlers must keep these names and
 * signatures. A missing id or a wrong view type throws during construction.
 */
package com.telrivia.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class registerActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private registerActivity target;
    private View viewBack;
    private View viewCountrySelect;
    private View viewRegister;
    private View viewSendCode;
    private View viewUserAgreement;

    public registerActivity_ViewBinding(registerActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public registerActivity_ViewBinding(final registerActivity target, View source) {
        super(target, source.getContext());
        this.target = target;
        // The activity's text and edit fields are plain lookups with no listeners; only the
        // clickable views are also kept in this class.
        target.textViewcountryCode = Utils.findRequiredViewAsType(source, R.id.textViewcountryCode, "field 'textViewcountryCode'", TextView.class);
        target.editUserName = Utils.findRequiredViewAsType(source, R.id.editUserName, "field 'editUserName'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.btnCountrySelect, "field 'btnCountrySelect' and method 'onClick'");
        target.btnCountrySelect = Utils.castView(view, R.id.btnCountrySelect, "field 'btnCountrySelect'", Button.class);
        this.viewCountrySelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.editNickName = Utils.findRequiredViewAsType(source, R.id.editNickName, "field 'editNickName'", EditText.class);
        target.editPassword = Utils.findRequiredViewAsType(source, R.id.editPassword, "field 'editPassword'", EditText.class);
        target.editPasswordAgain = Utils.findRequiredViewAsType(source, R.id.editPasswordAgain, "field 'editPasswordAgain'", EditText.class);
        target.editActivitCode = Utils.findRequiredViewAsType(source, R.id.editActivitCode, "field 'editActivitCode'", EditText.class);
        View view2 = Utils.findRequiredView(source, R.id.btnSendActiviteCode, "field 'btnSendActiviteCode' and method 'onClick'");
        target.btnSendActiviteCode = Utils.castView(view2, R.id.btnSendActiviteCode, "field 'btnSendActiviteCode'", Button.class);
        this.viewSendCode = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The register button is the view with id buttonFindPassword, stored in the activity as
        // buttonRegister.
        View view3 = Utils.findRequiredView(source, R.id.buttonFindPassword, "field 'buttonRegister' and method 'onClick'");
        target.buttonRegister = Utils.castView(view3, R.id.buttonFindPassword, "field 'buttonRegister'", Button.class);
        this.viewRegister = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.buttonBack, "field 'buttonBack' and method 'onClick'");
        target.buttonBack = Utils.castView(view4, R.id.buttonBack, "field 'buttonBack'", Button.class);
        this.viewBack = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                // Back calls the no-argument onClick, which only finishes the activity.
                target.onClick();
            }
        });
        // The agreement link is looked up only for its click and is not stored in the activity.
        View view5 = Utils.findRequiredView(source, R.id.userread, "method 'onViewClicked'");
        this.viewUserAgreement = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // Read last, this sets the country name the activity shows until a picker result replaces
        // it.
        target.country = source.getContext().getResources().getString(R.string.China);
    }

    /**
     * May run once: it nulls the activity's views, removes all five listeners and then hands off
     * to the base binding.
     */
    @Override // com.telrivia.activity.BaseActivity_ViewBinding, butterknife.Unbinder
    public void unbind() {
        registerActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.textViewcountryCode = null;
        target.editUserName = null;
        target.btnCountrySelect = null;
        target.editNickName = null;
        target.editPassword = null;
        target.editPasswordAgain = null;
        target.editActivitCode = null;
        target.btnSendActiviteCode = null;
        target.buttonRegister = null;
        target.buttonBack = null;
        // These view fields are all set by the constructor, which throws rather than leave one
        // null.
        this.viewCountrySelect.setOnClickListener(null);
        this.viewCountrySelect = null;
        this.viewSendCode.setOnClickListener(null);
        this.viewSendCode = null;
        this.viewRegister.setOnClickListener(null);
        this.viewRegister = null;
        this.viewBack.setOnClickListener(null);
        this.viewBack = null;
        this.viewUserAgreement.setOnClickListener(null);
        this.viewUserAgreement = null;
        super.unbind();
    }
}
