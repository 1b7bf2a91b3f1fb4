/*
 * Connects the personal information screen's layout to its activity through ButterKnife. The
 * constructor looks up each required view by id, stores it in the activity's fields, attaches
 * debounced click listeners and copies a set of string resources; unbind reverses this. The avatar
 * and every clickable row send their clicks to the single target.onClick(View), so the activity
 * tells them apart by view id. The View fields here keep the clicked views only so their listeners
 * can be removed later. The layout must already be inflated, because a missing id or a wrong view
 * type throws during lookup.
 */
package com.telrivia.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;
import com.telrivia.wedgit.CircleImageView;

public class personalInformationSetting_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the binding as already
     * cleared, which makes a second unbind throw.
     */
    private personalInformationSetting target;
    /**
     * Each of these holds a clicked view only so unbind can remove its listener; viewUserName has
     * no matching field in the activity at all.
     */
    private View viewHeadUser;
    private View viewLocation;
    private View viewMailAddress;
    private View viewMobileNumber;
    private View viewNickName;
    private View viewSex;
    private View viewUserName;

    /**
     * Binds against the activity's whole window, so every id below must be found somewhere under
     * its decor view.
     */
    public personalInformationSetting_ViewBinding(personalInformationSetting activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public personalInformationSetting_ViewBinding(final personalInformationSetting target, View source) {
        // The base binding receives the same target and context before this class binds its own
        // views.
        super(target, source.getContext());
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The description string is used only in the error message if the view is missing; the
        // same view is then cast to CircleImageView, so a different type in the layout fails here
        // rather than at first use.
        View view = Utils.findRequiredView(source, R.id.circleImageViewHead_user, "field 'circleImageViewHeadUser' and method 'onClick'");
        target.circleImageViewHeadUser = Utils.castView(view, R.id.circleImageViewHead_user, "field 'circleImageViewHeadUser'", CircleImageView.class);
        this.viewHeadUser = view;
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.textViewHeadNickName = Utils.findRequiredViewAsType(source, R.id.textViewHeadNickName, "field 'textViewHeadNickName'", TextView.class);
        target.textViewUserName = Utils.findRequiredViewAsType(source, R.id.textViewUserName, "field 'textViewUserName'", TextView.class);
        target.textViewNickName = Utils.findRequiredViewAsType(source, R.id.textViewNickName, "field 'textViewNickName'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.layoutNickName, "field 'layoutNickName' and method 'onClick'");
        target.layoutNickName = Utils.castView(view2, R.id.layoutNickName, "field 'layoutNickName'", RelativeLayout.class);
        this.viewNickName = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.textViewSex = Utils.findRequiredViewAsType(source, R.id.textViewSex, "field 'textViewSex'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.layoutSex, "field 'layoutSex' and method 'onClick'");
        target.layoutSex = Utils.castView(view3, R.id.layoutSex, "field 'layoutSex'", RelativeLayout.class);
        this.viewSex = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.textViewLocation = Utils.findRequiredViewAsType(source, R.id.textViewLocation, "field 'textViewLocation'", TextView.class);
        View view4 = Utils.findRequiredView(source, R.id.layoutLocation, "field 'layoutLocation' and method 'onClick'");
        target.layoutLocation = Utils.castView(view4, R.id.layoutLocation, "field 'layoutLocation'", RelativeLayout.class);
        this.viewLocation = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.textViewMobileNumber = Utils.findRequiredViewAsType(source, R.id.textViewMobileNumber, "field 'textViewMobileNumber'", TextView.class);
        View view5 = Utils.findRequiredView(source, R.id.layoutMobileNumber, "field 'layoutMobileNumber' and method 'onClick'");
        target.layoutMobileNumber = Utils.castView(view5, R.id.layoutMobileNumber, "field 'layoutMobileNumber'", RelativeLayout.class);
        this.viewMobileNumber = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.textViewMailAddress = Utils.findRequiredViewAsType(source, R.id.textViewMailAddress, "field 'textViewMailAddress'", TextView.class);
        View view6 = Utils.findRequiredView(source, R.id.layoutMailAddress, "field 'layoutMailAddress' and method 'onClick'");
        target.layoutMailAddress = Utils.castView(view6, R.id.layoutMailAddress, "field 'layoutMailAddress'", RelativeLayout.class);
        this.viewMailAddress = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The user name row is looked up only for its click; nothing is stored in the activity,
        // which sees this row only as the View passed to onClick.
        View view7 = Utils.findRequiredView(source, R.id.layoutUserName, "method 'onClick'");
        this.viewUserName = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Strings are read once at bind time from the current resources, so the activity holds
        // fixed copies for as long as this binding lives.
        Resources res = source.getContext().getResources();
        target.stringSetup = res.getString(R.string.information);
        target.permissionWrite = res.getString(R.string.permission_write);
        target.permissionCamera = res.getString(R.string.permission_camera);
        target.inputNickName = res.getString(R.string.input_nickname);
        target.inputMobileNum = res.getString(R.string.mobileNumber);
        target.inputMailAddress = res.getString(R.string.mailAddress);
        target.inputLocation = res.getString(R.string.location);
        target.male = res.getString(R.string.male);
        target.female = res.getString(R.string.female);
    }

    /**
     * Must be called at most once: it clears every view field in the activity, detaches all seven
     * click listeners so the views stop calling the activity, and only then lets the base binding
     * clear its own state.
     */
    @Override // com.telrivia.activity.BaseActivity_ViewBinding, butterknife.Unbinder
    public void unbind() {
        personalInformationSetting target = this.target;
        // A second call finds target already null and throws instead of touching views that were
        // already released.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // The string fields set in the constructor are left in place; only view references are
        // cleared.
        target.toolbar = null;
        target.circleImageViewHeadUser = null;
        target.textViewHeadNickName = null;
        target.textViewUserName = null;
        target.textViewNickName = null;
        target.layoutNickName = null;
        target.textViewSex = null;
        target.layoutSex = null;
        target.textViewLocation = null;
        target.layoutLocation = null;
        target.textViewMobileNumber = null;
        target.layoutMobileNumber = null;
        target.textViewMailAddress = null;
        target.layoutMailAddress = null;
        // Each listener is removed before its reference is dropped; none of these fields can be
        // null here, because the constructor either sets all of them or throws.
        this.viewHeadUser.setOnClickListener(null);
        this.viewHeadUser = null;
        this.viewNickName.setOnClickListener(null);
        this.viewNickName = null;
        this.viewSex.setOnClickListener(null);
        this.viewSex = null;
        this.viewLocation.setOnClickListener(null);
        this.viewLocation = null;
        this.viewMobileNumber.setOnClickListener(null);
        this.viewMobileNumber = null;
        this.viewMailAddress.setOnClickListener(null);
        this.viewMailAddress = null;
        this.viewUserName.setOnClickListener(null);
        this.viewUserName = null;
        super.unbind();
    }
}
