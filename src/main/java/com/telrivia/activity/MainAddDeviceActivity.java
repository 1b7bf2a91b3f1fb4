/*
 * Screen that shows automatically found devices in a two-column grid with an animated progress
 * image and lets the user add one. A presenter created in onCreate is called at lifecycle points:
 * onDisconnected on resume and on a successful activity result, onTimeout on stop and onConnected
 * on destroy, while results come back through the AutoFindView methods. Tapping a listed device
 * adds it by type, and a Wi-Fi dialog sends the entered data to the presenter once per dialog.
 */
package com.telrivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivia.R;
import com.telrivia.activity.view.AutoFindView;
import com.telrivia.adapter.MainAddDeviceListAdapter;
import com.telrivia.bean.AutoFindDeviceBean;
import com.telrivia.presenter.AddDevicePresenterImpl;
import com.telrivia.presenter.contract.ConnectCallback;
import com.telrivia.wedgit.jxchen.bleGatewayDialog.SettingNetworkDialog;
import com.tool.permission.PermissionHelper;
import com.tool.utils;

import java.util.List;

public class MainAddDeviceActivity extends BaseActivity implements AutoFindView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.imageView_progess)
    ImageView imageViewProgess;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * adapter, addDevicePresenter and utilities are created in initPresenterAndAdapter, so every
     * lifecycle method and callback that uses them relies on onCreate having run it.
     */
    MainAddDeviceListAdapter adapter;
    ConnectCallback addDevicePresenter;
    utils utilities;
    private Animation animation;
    private LinearInterpolator interpolator;

    /**
     * Must run before setupViews, which gives adapter to the RecyclerView.
     */
    private void initPresenterAndAdapter() {
        utilities = new utils();
        addDevicePresenter = new AddDevicePresenterImpl(this,this);
        adapter = new MainAddDeviceListAdapter();
        // A probe is added as a probe and a gateway as a gateway. Any other type does nothing.
        adapter.setOnAddDeviceClickListener(bean -> {
            switch (bean.getType()) {
                case AutoFindDeviceBean.TYPE_PEE_SENSOR:
                    getPresenter().addProbe(bean);
                    break;
                case AutoFindDeviceBean.TYPE_BLE_GATEWAY:
                    getPresenter().addGateway(bean);
                    break;
            }
        });
    }

    public void setupViews() {
        recyclerView.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // 加载动画
        animation = AnimationUtils.loadAnimation(this,
                R.anim.anim_progessbar2);
        // 使用ImageView显示动画
        interpolator = new LinearInterpolator();
        // A LinearInterpolator replaces any interpolator from the animation resource, so the
        // progress animation runs at a constant rate.
        animation.setInterpolator(interpolator);
        imageViewProgess.setAnimation(animation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        utilities.handleActivityResult(requestCode, resultCode, new utils.ActivityResultCallback() {
            @Override
            public void onFailure() {
                finish();
            }

            @Override
            public void onSuccess() {
                addDevicePresenter.onDisconnected();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: setContentView before ButterKnife.bind so the bound views exist, and
        // initPresenterAndAdapter before setupViews so adapter is not null when set on the list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_add_device);
        ButterKnife.bind(this);
        toolbar.setTitle(R.string.add_device);
        setSupportActionBar(this.toolbar);
        // 显示返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        initPresenterAndAdapter();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        addDevicePresenter.onConnected();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the default handling, the results are also passed to PermissionHelper's static
        // handler.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        addDevicePresenter.onDisconnected();
    }

    @Override
    public void onStop() {
        super.onStop();
        addDevicePresenter.onTimeout();
    }

    @Override
    public void showAutoFindDevices(List<AutoFindDeviceBean> list, boolean hasNewData) {
        // The whole list is replaced and redrawn on each call.
        adapter.setDevices(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showWifiPasswordDialog(final String mac, int status) {
        // Only one dialog exists at a time: an earlier one is dismissed and the sending flag reset
        // before the new one is built.
        if (networkDialog != null)
            networkDialog.dismiss();
        networkSending = false;
        networkDialog = new SettingNetworkDialog(this, new SettingNetworkDialog.NetworkSettingListener() {
            @Override
            public void onSubmit(String data) {
                // networkSending lets only the first submit of this dialog reach the presenter,
                // with the captured mac; later submits are ignored until a new dialog resets the
                // flag.
                if (!networkSending) {
                    networkSending = true;
                    addDevicePresenter.onDataReceived(mac, data);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        networkDialog.create();
        // The Wi-Fi name is filled in only while the device is on Wi-Fi.
        if(utils.isWifiConnected(this)) {
            networkDialog.setWifiName(utils.getWifiName(this));
        }
        // Back presses and touches outside the dialog do not dismiss it.
        networkDialog.setCancelable(false);
        networkDialog.setCanceledOnTouchOutside(false);
        networkDialog.show();
    }

}
