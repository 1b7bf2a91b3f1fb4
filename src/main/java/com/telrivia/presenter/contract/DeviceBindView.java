package com.telrivia.presenter.contract;

/**
 * The favourites list's presenter: rename and remove a favourite probe by its mac, and reload the
 * list (loadFavourites ignores its argument).
 */
public interface DeviceBindView extends BleDeviceController {
    void renameFavourite(String mac, String nickname);
    void loadFavourites(String deviceId);
    void removeFavourite(String username, String mac);
}
