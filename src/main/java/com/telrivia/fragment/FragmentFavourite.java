package com.telrivia.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import core.session.UserSession;

import com.telrivia.R;
import com.telrivia.presenter.FavouriteDevicePresenter;
import com.telrivia.presenter.contract.BleDeviceController;
import com.telrivia.presenter.contract.DeviceBindView;

/**
 * Favourites page of the device list. isLocalMode returns true, so the shared base class
 * treats this as the favourite list.
 */
public class FragmentFavourite extends BaseDeviceListFragment {

    @BindView(R.id.myDevicelistView)
    RecyclerView myDevicelistView;
    private DeviceBindView presenter;

    @Override
    protected void deleteDevice(String address, String uuid) {
        // Binding needs the logged-in user's name. With no user in the session, the tap does
        // nothing.
        if (UserSession.getInstance().getUser() != null)
            presenter.removeFavourite(UserSession.getInstance().getUser().getUsername(), address);

    }

    @Override
    protected void renameDevice(String address, String uuid) {
        presenter.renameFavourite(address, uuid);
    }

    @Override
    public void onRefresh() {
        // Refresh reloads the list by calling loadFavourites with an empty address.
        presenter.loadFavourites("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null or empty list is reloaded. A populated one only restarts scanning.
        if (adapter.getDevices() == null || adapter.getDevices().size() == 0) {
            presenter.loadFavourites("");
        } else {
            if (presenter != null)
                presenter.refreshBleInfo();
        }
    }

    @Override
    protected BleDeviceController getDeviceManager() {
        return presenter;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return myDevicelistView;
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // Built after super.initAdapter(); getPresenter returns null until this runs.
        presenter = new FavouriteDevicePresenter(this, getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mydevice_layout;
    }

    @Override
    protected boolean isLocalMode() {
        return true;
    }
}
