/*
 * Hands the parsed bean from a successful suggestion reply to the suggestion callback with an
 * empty message; the bean is captured when the runnable is built.
 */
package com.telrivia.http;

import com.telrivia.bean.SuggestMessageBean;

class SuggestSuccessRunnable implements Runnable {
    private final SuggestRequestHandler parent;
    private final SuggestMessageBean bean;

    SuggestSuccessRunnable(SuggestRequestHandler partent, SuggestMessageBean bean) {
        this.parent = partent;
        this.bean = bean;
    }

    @Override
    public void run() {
        parent.listener.onSuggestion(true, "", bean);
    }
}
