/*
 * Handles the server's answer when a scanned favourite-diaper auth code is sent with sendAuthCode.
 * On success it reloads the favourite list through AuthDeviceListCallback, which reads this
 * object's presenter, userName and mac back. It then shows the favourite tab and a success alert,
 * and removes the mac's preference entry. On failure it alerts the server's message, or
 * failMessage when that message is null or empty.
 */
package com.telrivia.presenter;

import com.telrivia.R;
import com.telrivia.http.ServerApi;

class AddAuthDeviceCallback implements ServerApi.UnbindCallback{
    final MainActivityPresenterImpl presenter;
    final String userName;
    final String mac;

    AddAuthDeviceCallback(MainActivityPresenterImpl presenter, String userName, String mac) {
        this.presenter = presenter;
        this.userName = userName;
        this.mac = mac;
    }

    @Override
    public void onResult(boolean result, String message) {
        if (result){
            presenter.dataRepository.loadFavouriteDevices(userName, new AuthDeviceListCallback(this));
            presenter.view.showFavouriteTab();
            presenter.view.showAlert(presenter.context.getString(R.string.addAuthorDeviceSuccess));
            if (mac != null && !mac.equals("")) {
                presenter.preferenceStore.removeValue(mac);
            }
        } else {
            if (message != null && !message.equals("")) {
                presenter.view.showAlert(message);
            } else {
                presenter.view.showAlert(presenter.failMessage);
            }
        }
    }
}
