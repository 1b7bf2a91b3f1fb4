/*
 * Reports a suggestion reply that Gson could not turn into a bean, with a fixed English message
 * and no bean.
 */
package com.telrivia.http;

class SuggestParseErrorRunnable implements Runnable {
    private final SuggestRequestHandler parent;

    SuggestParseErrorRunnable(SuggestRequestHandler partent) {
        this.parent = partent;
    }

    @Override
    public void run() {
        parent.listener.onSuggestion(false, "http result error!", null);
    }
}
