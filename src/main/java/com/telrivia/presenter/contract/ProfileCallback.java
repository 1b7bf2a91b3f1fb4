package com.telrivia.presenter.contract;

/**
 * The probe-sharing screen's presenter; the probe is given by its mac, with its owner or a user.
 */
public interface ProfileCallback {
    void loadProbeSetting(String mac);
    void requestAuthQrCode(String mac, String owner);
    void revokeUser(String username, String mac);
    void loadAuthorizedUsers(String mac, String owner);
}
