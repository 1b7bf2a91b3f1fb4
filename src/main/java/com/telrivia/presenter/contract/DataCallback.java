/*
 * Reports a change, passing the new data and an index string.
 */
package com.telrivia.presenter.contract;

public interface DataCallback {
    void onDataChanged(String data, String index);
}
