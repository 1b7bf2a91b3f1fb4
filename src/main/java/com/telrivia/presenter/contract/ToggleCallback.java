package com.telrivia.presenter.contract;

/**
 * The help tab's presenter: load the help items, refresh the new-reply badge, release.
 */
public interface ToggleCallback {
    void release();
    void loadHelpItems();
    void refreshReplyBadge();
}
