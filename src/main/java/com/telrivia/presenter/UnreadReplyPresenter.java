package com.telrivia.presenter;

import android.content.Context;

import com.telrivia.activity.view.ProgressView;
import com.telrivia.model.SharedPreferencesModel.PreferenceStore;
import com.telrivia.model.SharedPreferencesModel.SharedPreferencesModel;
import com.telrivia.presenter.contract.TimerCallback;

/**
 * Shows the count of unread replies to the user's feedback, which OutLineService's sync stores as
 * "hasNewUnreadReply", on the feedback screen's reply tab, and clears it once the pages change to
 * the replies.
 */
public class UnreadReplyPresenter implements TimerCallback {
    private final ProgressView view;
    private final PreferenceStore preferences;

    public UnreadReplyPresenter(ProgressView view, Context context) {
        this.view = view;
        this.preferences = new SharedPreferencesModel(context);
    }

    @Override
    public void onTick() {
        Integer count = preferences.getValue("hasNewUnreadReply", Integer.class);
        if (count != null && count > 0) {
            view.showUnreadCount(count);
        } else {
            view.dismiss();
        }
    }

    @Override
    public void onTimeout() {
        // the user has turned to the replies: the count is seen, for this screen and the main one
        preferences.putValue("hasNewUnreadReply", 0, Integer.class);
        view.dismiss();
    }
}
