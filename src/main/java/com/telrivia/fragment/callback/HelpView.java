/*
 * Help screen contract: shows the help list, messages, a reply indicator and refreshing, and
 * reports whether it is added.
 */
package com.telrivia.fragment.callback;

import com.telrivia.bean.HelpListBean;

public interface HelpView {
    void showNoNewReplyIcon();

    boolean isAdded();

    void showMessage(String message);

    void showHelpList(HelpListBean helpListBean);

    void showNewReplyIcon();

    void startRefreshing();
}
