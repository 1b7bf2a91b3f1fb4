/*
 * The Builder makes a dimmed RelativeLayout and places the arrow and content views on it by left
 * and top margins. build wires a click on that layer to the listener and, optionally, to dismiss.
 * show adds the layer over the decor view and dismiss removes it. Whether the tip is showing is
 * read from the layer's parent, so no separate flag can drift from the view tree.
 */
package ui.guide.tips;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ui.guide.tips.listener.TipListener;

/**
 * A guide tip laid over the whole screen: a dimmed layer with an arrow drawable and a content view
 * at given screen positions, pointing at an anchor view.
 */
public class TipPopup {
    private final Activity activity;
    private final RelativeLayout layer;
    private TipListener listener;

    private TipPopup(Activity activity, RelativeLayout layer) {
        this.activity = activity;
        this.layer = layer;
    }

    public void setListener(TipListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        // Because of this check, calling show twice or dismiss twice is a no-op the second time.
        return layer.getParent() != null;
    }

    public void show() {
        if (isShowing()) return;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layer,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // onShow fires only after the layer is attached; a listener set after show never hears it.
        if (listener != null) listener.onShow();
    }

    public void dismiss() {
        if (!isShowing()) return;
        ((ViewGroup) layer.getParent()).removeView(layer);
        if (listener != null) listener.onDismiss();
    }

    public static class Builder {
        private final Activity activity;
        private final RelativeLayout layer;
        private View anchor;
        private boolean dismissOnOutside = true;

        public Builder(Activity activity) {
            this.activity = activity;
            layer = new RelativeLayout(activity);
            // Alpha 120 of 255 over black dims the screen below to a bit under half.
            layer.setBackgroundColor(Color.argb(120, 0, 0, 0));
        }

        /** The view the tip points at; shape 0 is a rectangle, 1 a circle. */
        public Builder anchor(View anchor, int shape) {
            this.anchor = anchor;
            return this;
        }

        public Builder arrow(int drawableId, int x, int y) {
            ImageView arrow = new ImageView(activity);
            arrow.setImageResource(drawableId);
            // x and y are pixel offsets from the layer's top-left corner, which covers the window.
            layer.addView(arrow, at(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT), x, y));
            return this;
        }

        public Builder contentView(View content, int x, int y, RelativeLayout.LayoutParams params) {
            // The caller's params are changed in place: their margins are overwritten by x and y,
            // while their width and height are kept.
            layer.addView(content, at(params, x, y));
            return this;
        }

        private static RelativeLayout.LayoutParams at(RelativeLayout.LayoutParams params, int x, int y) {
            params.leftMargin = x;
            params.topMargin = y;
            return params;
        }

        public Builder setDismissOnOutside(boolean dismissOnOutside) {
            this.dismissOnOutside = dismissOnOutside;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            layer.setFocusable(focusable);
            return this;
        }

        public TipPopup build() {
            final TipPopup popup = new TipPopup(activity, layer);
            // The listener is on the layer itself, so taps on the dimmed area, and on children
            // that don't take clicks, arrive here.
            layer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // popup.listener is read at click time, so a listener set after build still
                    // gets the tap. It is told before the tip is dismissed, and dismissOnOutside
                    // is true unless the builder turned it off.
                    if (popup.listener != null) popup.listener.onClick(view);
                    if (dismissOnOutside) popup.dismiss();
                }
            });
            return popup;
        }
    }
}
