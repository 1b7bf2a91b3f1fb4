/*
 * Device list page built on the shared device-list base class with isLocalMode false. The base
 * class calls initAdapter, which creates the DeviceListPresenter. Delete, rename and refresh
 * requests go to that presenter, which the base class also reaches through getDeviceManager.
 */
package com.telrivia.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telrivia.R;
import com.telrivia.presenter.DeviceListPresenter;
import com.telrivia.presenter.contract.AdvancedDeviceView;
import com.telrivia.presenter.contract.BleDeviceController;

/**
 * Device list page; isLocalMode returns false.
 */
public class FragmentMyDevice extends BaseDeviceListFragment {

    @BindView(R.id.myDevicelistView)
    RecyclerView myDevicelistView;
    private AdvancedDeviceView presenter;

    /**
     * A delete forwards both arguments to setDeviceAddress.
     */
    @Override
    protected void deleteDevice(String address, String device) {
        presenter.setDeviceAddress(address, device);
    }

    @Override
    protected void renameDevice(String address, String device) {
        presenter.setDeviceName(address, device);
    }

    @Override
    public void onRefresh() {
        // A refresh calls notifyChanged first and clearState after it.
        presenter.notifyChanged();
        presenter.clearState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty or missing list gets a full onRefresh. Otherwise, the existing rows are updated
        // with notifyChanged and refreshBleInfo.
        if (adapter.getDevices() == null || adapter.getDevices().size() == 0) {
            onRefresh();
        } else {
            if (presenter != null) {
                presenter.notifyChanged();
                presenter.refreshBleInfo();
            }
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
        // Built after super.initAdapter, so getDeviceManager returns null before this runs. It
        // uses the context field inherited from the base class.
        presenter = new DeviceListPresenter(this, context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mydevice_layout;
    }

    @Override
    protected boolean isLocalMode() {
        return false;
    }
}
