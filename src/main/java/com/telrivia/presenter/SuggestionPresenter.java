/*
 * Handles one suggestion submission per onDataChanged call: loading is shown first, and every exit
 * path hides it before showing the dialog.
 */
package com.telrivia.presenter;

import android.content.Context;

import com.telrivia.R;
import com.telrivia.activity.view.SwitchView;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.presenter.contract.DataCallback;
import com.tool.utils;

/**
 * Validates suggestion text and sends it through submitSuggestion. Results go to the SwitchView as a
 * message plus a success flag.
 */
public class SuggestionPresenter implements DataCallback {

    SwitchView view;
    Context context;

    DataDao store;

    ServerApi api;

    public SuggestionPresenter(Context context, SwitchView switchView) {
        this.context = context;
        this.view = switchView;
        this.api = new HttpModelImpl();
        this.store = new DbModelImpl();
    }

    /**
     * Empty text is checked first, then illegal characters, so "" gets suggestionNotNull without
     * running the character check; no request is sent in either case.
     */
    @Override
    public void onDataChanged(String something, final String text) {
        // getUsername is called on the stored user before any check, so a current user must exist
        // even when the text is rejected.
        String username = store.getCurrentUser().getUsername();
        view.showLoading();
        //判断空内容
        if (text == null || text.equals("")) {
            view.hideLoading();
            view.showMessageDialog(context.getString(R.string.suggestionNotNull), false);
        } else {
            utils utils2 = new utils();
            if (utils2.containsIllegalCharacters(text)) {
                view.hideLoading();
                view.showMessageDialog(context.getString(R.string.illegal_characters), false);
            } else {
                api.submitSuggestion(username, text, new ServerApi.ChangeCallback() {
                    @Override
                    public void onResult(boolean success, String problem) {
                        // Loading is hidden before either dialog; on failure the server's problem
                        // text is shown as it was received.
                        view.hideLoading();
                        if (success) {
                            view.showMessageDialog(context.getString(R.string.postSuccess), true);
                        } else
                            view.showMessageDialog(problem, false);
                    }
                });
            }
        }

    }
}
