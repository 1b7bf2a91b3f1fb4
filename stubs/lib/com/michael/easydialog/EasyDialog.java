// Stand-in for the EasyDialog popup library (not served): a dialog that shows a view beside an
// anchor view, over a tinted background.
package com.michael.easydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class EasyDialog {
    public static final int GRAVITY_TOP = 0;
    public static final int GRAVITY_BOTTOM = 1;
    public static final int GRAVITY_LEFT = 2;
    public static final int GRAVITY_RIGHT = 3;

    public interface OnEasyDialogDismissed {
        void onDismissed();
    }

    private final Dialog dialog;
    private final FrameLayout container;
    private View anchor;
    private int gravity = GRAVITY_BOTTOM;
    private boolean matchParent = true;
    private int marginLeft, marginRight, marginTop, marginBottom;

    public EasyDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new FrameLayout(context);
        dialog.setContentView(container);
    }

    public EasyDialog setLayout(View layout) {
        container.removeAllViews();
        container.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public EasyDialog setBackgroundColor(int color) {
        container.setBackgroundColor(color);
        return this;
    }

    public EasyDialog setLocationByAttachedView(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public EasyDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public EasyDialog setTouchOutsideDismiss(boolean dismiss) {
        dialog.setCanceledOnTouchOutside(dismiss);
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

    public EasyDialog setMarginTopAndBottom(int top, int bottom) {
        marginTop = top;
        marginBottom = bottom;
        return this;
    }

    public EasyDialog setOutsideColor(int color) {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(color));
        return this;
    }

    public EasyDialog setOnEasyDialogDismissed(final OnEasyDialogDismissed listener) {
        dialog.setOnDismissListener(d -> listener.onDismissed());
        return this;
    }

    /** Places the window on the anchor's side named by the gravity, then shows it. */
    public EasyDialog show() {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int[] at = new int[2];
        if (anchor != null) anchor.getLocationOnScreen(at);
        params.gravity = Gravity.TOP | Gravity.START;
        // Unlike the EasyDialog library, which draws an arrow toward the anchor and places the
        // dialog against it on any of the four sides, this stub draws no arrow, and only BOTTOM
        // and RIGHT use the anchor. Example: an anchor at (100, 200) sized 50x40, with marginLeft
        // 10 and marginTop 5, gives (10, 245) for BOTTOM and (160, 5) for RIGHT, while TOP and
        // LEFT give (10, 5).
        params.x = gravity == GRAVITY_RIGHT && anchor != null ? at[0] + anchor.getWidth() + marginLeft : marginLeft;
        params.y = gravity == GRAVITY_BOTTOM && anchor != null ? at[1] + anchor.getHeight() + marginTop : marginTop;
        params.width = matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        if (!dialog.isShowing()) dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
