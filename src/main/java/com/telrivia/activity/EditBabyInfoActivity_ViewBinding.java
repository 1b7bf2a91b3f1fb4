/*
 * Connects an EditBabyInfoActivity to its layout. The constructor looks up the toolbar, title,
 * portrait, nickname, sex, birthday and button views and assigns them to the activity's fields.
 * Clicks on the portrait, sex, birthday, button and change-picture views all go to the activity's
 * single onClick(View), which branches on the view id. Each clickable view is also kept here so
 * unbind can remove its listener; unbind works once and throws on any later call.
 */
package com.telrivia.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrivia.R;

public class EditBabyInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Nulled by unbind; the null check there stops a second call.
     */
    private EditBabyInfoActivity target;

    private View portraitView;
    private View sexView;
    private View birthdayView;
    private View buttonView;
    /**
     * The change-picture view has no field on the activity, so this is its only reference.
     */
    private View changePicView;

    public EditBabyInfoActivity_ViewBinding(EditBabyInfoActivity target) {
        // Searches from the decor view, so the content view must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public EditBabyInfoActivity_ViewBinding(final EditBabyInfoActivity target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // findRequiredView fails with the quoted description when the id is not in the layout, and
        // castView then checks the view's type.
        View view = Utils.findRequiredView(source, R.id.iv_portrait, "field 'ivIcon' and method 'onClick'");
        target.ivIcon = Utils.castView(view, R.id.iv_portrait, "field 'ivIcon'", ImageView.class);

        portraitView = view;

        // The debouncing listener filters rapid repeated taps before they reach the activity's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textView_title, "field 'tvTitle'", TextView.class);
        target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
        view = Utils.findRequiredView(source, R.id.et_sex, "field 'etSex' and method 'onClick'");
        target.etSex = Utils.castView(view, R.id.et_sex, "", EditText.class);

        sexView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_birthday, "field 'etBirthday' and method 'onClick'");
        target.etBirthday = Utils.castView(view, R.id.et_birthday, "field 'etBirthday'", EditText.class);

        birthdayView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onClick'");
        target.button = Utils.castView(view, R.id.button, "field 'button'", Button.class);

        buttonView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_change_pic, "method 'onClick'");

        changePicView = view;

        // Shares the activity's onClick with the portrait, which opens the same image-source
        // dialog for both ids.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EditBabyInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeated call fails at the check above.
        this.target = null;

        target.toolbar = null;
        target.ivIcon = null;
        target.tvTitle = null;
        target.etNickname = null;
        target.etSex = null;
        target.etBirthday = null;
        target.button = null;

        // Removing the listeners means these views no longer reach the activity through them.
        portraitView.setOnClickListener(null);
        portraitView = null;
        sexView.setOnClickListener(null);
        sexView = null;
        birthdayView.setOnClickListener(null);
        birthdayView = null;
        buttonView.setOnClickListener(null);
        buttonView = null;
        changePicView.setOnClickListener(null);
        changePicView = null;

        // The superclass unbind runs last.
        super.unbind();
    }
}
