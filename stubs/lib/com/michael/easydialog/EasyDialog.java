// Stand-in for the anchored popup com.michael.easydialog.EasyDialog (not served by Maven Central): a
// full-screen dialog that tints the outside and shows a layout above or below an anchor view.
package com.michael.easydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public class EasyDialog {
    public static final int GRAVITY_BOTTOM = 1;
    public static final int GRAVITY_TOP = 2;

    public interface OnEasyDialogDismissed {
        void onDismissed();
    }

    private final Dialog dialog;
    private final FrameLayout root;
    private View layout;
    private View anchor;
    private int gravity = GRAVITY_BOTTOM;
    private boolean matchParent = true;
    private int marginLeft, marginRight;
    private int maxHeight;
    private int backgroundColor = Color.WHITE;
    private OnEasyDialogDismissed dismissedListener;

    public EasyDialog(Context context) {
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        root = new FrameLayout(context);
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> {
            if (dismissedListener != null) dismissedListener.onDismissed();
        });
        root.setOnClickListener(v -> {
            if (dialog.isShowing()) dialog.dismiss();
        });
    }

    public EasyDialog setLayout(View layout) {
        this.layout = layout;
        return this;
    }

    public EasyDialog setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public EasyDialog setLocationByAttachedView(View anchor) {
        this.anchor = anchor;
        return this;
    }

    /** GRAVITY_TOP shows the layout above the anchor, anything else below it. */
    public EasyDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public EasyDialog setTouchOutsideDismiss(boolean dismiss) {
        dialog.setCanceledOnTouchOutside(dismiss);
        root.setClickable(dismiss);
        return this;
    }

    public EasyDialog setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
        return this;
    }

    public EasyDialog setMarginLeftAndRight(int left, int right) {
        marginLeft = left;
        marginRight = right;
        return this;
    }

    /** The room the layout may take, in px: its height above (or below) the anchor; 0 leaves it free. */
    public EasyDialog setAvailableSpace(int height, int width) {
        maxHeight = height;
        return this;
    }

    public EasyDialog setOutsideColor(int color) {
        root.setBackgroundColor(color);
        return this;
    }

    public void setOnEasyDialogDismissed(OnEasyDialogDismissed listener) {
        dismissedListener = listener;
    }

    public EasyDialog show() {
        if (layout.getParent() == null) {
            layout.setBackgroundColor(backgroundColor);
            layout.setClickable(true);
            int[] location = new int[2];
            if (anchor != null) anchor.getLocationOnScreen(location);
            int height = maxHeight > 0 ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, height, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            params.leftMargin = marginLeft;
            params.rightMargin = marginRight;
            if (gravity == GRAVITY_TOP) {
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                params.bottomMargin = Math.max(0, root.getResources().getDisplayMetrics().heightPixels - location[1]);
            } else if (anchor != null) {
                params.topMargin = location[1] + anchor.getHeight();
            }
            root.addView(layout, params);
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
