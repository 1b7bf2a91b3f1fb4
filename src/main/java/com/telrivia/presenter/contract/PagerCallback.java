package com.telrivia.presenter.contract;

/**
 * Page title and name are pulled through getters; the remaining methods are pushed events.
 */
public interface PagerCallback {
    String getPageTitle();
    void onPageUpdate(String title, String id);
    void onPageEnd();
    String getPageName();
    void onPageStart();
    void onPageData(String name, String value);
    void onPageCompleted(String name, String successValue);
}
