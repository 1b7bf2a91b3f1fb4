package com.telrivia.presenter.contract;

public interface ShareCallback {
    void onShareStart();
    void onShareCancel();
    void onShareResult(String platform, String account);
}
