/*
 * Base class for fragments that own a SwipeRefreshLayout, which subclasses assign to the public
 * field. It stops the refresh spinner and clears its animation when the view is destroyed, when
 * the fragment is hidden, and when it is paused. Each handler checks for null, so subclasses
 * without a layout are unaffected.
 */
package com.telrivia.fragment;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class SwipeRefreshFragment extends Fragment {
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Empty hook that subclasses may override; the base class never calls it.
     */
    public void resetRefresh() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.clearAnimation();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding stops the spinner; showing the fragment again does not restart a refresh.
        if (hidden) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.clearAnimation();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.clearAnimation();
        }
    }
}
