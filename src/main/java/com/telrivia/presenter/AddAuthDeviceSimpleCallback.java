package com.telrivia.presenter;

import com.telrivia.R;
import com.telrivia.http.ServerApi;

/**
 * Result of the camera path from sendCameraAuthCode. On success it reloads the favourite list and shows the
 * tab and a toast. A null or empty failure message falls back to failMessage.
 */
class AddAuthDeviceSimpleCallback implements ServerApi.ClearCallback{
    final MainActivityPresenterImpl presenter;
    final String userName;
    final String mac;

    AddAuthDeviceSimpleCallback(MainActivityPresenterImpl presenter, String userName, String mac) {
        this.presenter = presenter;
        this.userName = userName;
        this.mac = mac;
    }

    @Override
    public void onResult(boolean result, String message) {
        if (result){
            presenter.dataRepository.loadFavouriteDevices(userName, new AuthDeviceListSimpleCallback(this));
            presenter.view.showFavouriteTab();
            presenter.view.showAlert(presenter.context.getString(R.string.addAuthorDeviceSuccess));
            if (mac != null && !mac.equals("")) {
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
