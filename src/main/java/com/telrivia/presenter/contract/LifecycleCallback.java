package com.telrivia.presenter.contract;

/**
 * The feedback replies' presenter: load the suggestions, release the view.
 */
public interface LifecycleCallback {
    void release();
    void loadSuggestions();
}
