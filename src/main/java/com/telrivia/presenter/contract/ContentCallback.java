package com.telrivia.presenter.contract;

/**
 * The G1 settings screen's presenter; the G1 is given by its mac.
 */
public interface ContentCallback {
    void release();
    void confirmUnbind(String mac, String nickname);
    void checkG1Online(String mac);
}
