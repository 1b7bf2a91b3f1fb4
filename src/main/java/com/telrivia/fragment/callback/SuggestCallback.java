package com.telrivia.fragment.callback;

import com.telrivia.bean.SuggestBeanForDao;

import java.util.ArrayList;

/**
 * Receives suggestion results: a typed list, the end of a refresh, or an error message.
 */
public interface SuggestCallback {
    void showSuggestions(String type, ArrayList<SuggestBeanForDao> list);

    void stopRefreshing();

    void showError(String message);
}
