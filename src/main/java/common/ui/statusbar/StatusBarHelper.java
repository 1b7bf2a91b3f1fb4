/*
 * A bar is made only the first time its tint is switched on; later calls reuse the view kept in
 * the field and just show or hide it. The status bar and the navigation bar each have their own
 * view, drawn over the window's content at the top or bottom edge.
 */
package common.ui.statusbar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.telrivia.R;

/**
 * With a translucent status (or navigation) bar the window draws under it; this lays a bar of the
 * theme's dark primary colour there so the system icons stay readable.
 */
public class StatusBarHelper {
    private final Activity activity;
    private View statusBarView;
    private View navigationBarView;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarView = tint(statusBarView, enabled, "status_bar_height", Gravity.TOP);
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navigationBarView = tint(navigationBarView, enabled, "navigation_bar_height", Gravity.BOTTOM);
    }

    /**
     * Returns the view to store back in the field. Switching off before any switch-on creates
     * nothing and returns null. Switching on builds a view whose height is the platform's
     * dimension of that name, or 0 px when the platform has no such resource. Example: false,
     * true, false leaves a view that exists but is GONE.
     */
    private View tint(View view, boolean enabled, String heightName, int gravity) {
        if (view == null && enabled) {
            int id = activity.getResources().getIdentifier(heightName, "dimen", "android");
            int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            view = new View(activity);
            view.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            // The gravity pins the bar to the top or bottom edge of the decor view.
            params.gravity = gravity;
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view, params);
        }
        if (view != null) view.setVisibility(enabled ? View.VISIBLE : View.GONE);
        return view;
    }
}
