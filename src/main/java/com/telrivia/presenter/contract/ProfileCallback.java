package com.telrivia.presenter.contract;

/**
 * Profile events are keyed by name; only loading leaves out the data argument.
 */
public interface ProfileCallback {
    void onProfileLoaded(String name);
    void onProfileSaved(String name, String data);
    void onProfileDeleted(String name, String data);
    void onProfileError(String name, String data);
}
