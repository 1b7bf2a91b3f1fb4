/*
 * Reports a parsed suggestion reply whose result is not "suceed", with a fixed English message and
 * no bean.
 */
package com.telrivia.http;

class SuggestResultErrorRunnable implements Runnable {
    private final SuggestRequestHandler parent;

    SuggestResultErrorRunnable(SuggestRequestHandler partent) {
        this.parent = partent;
    }

    @Override
    public void run() {
        parent.listener.onSuggestion(false, "http result error!", null);
    }
}
