/*
 * Shows a list of devices in a recycler view with pull-to-refresh, and turns item taps and long
 * presses into dialogs, activity launches and calls on a BleDeviceController. Subclasses supply
 * the layout, the controller, the recycler view, the local-mode flag and the delete and rename
 * actions. Results come back through the DeviceListView methods: showDevices, showBleInfo,
 * showEvents, hideProgressDialog and stopRefreshing. onAttach must run first to set context, then
 * onCreateView, which binds views and strings and builds the adapter before initViews attaches it.
 * The wait dialog is shared state: user actions open it and callbacks or view methods close it.
 */
package com.telrivia.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import core.session.UserSession;

import com.telrivia.R;
import com.telrivia.activity.AuthorizationActivity;
import com.telrivia.activity.ProbleActivity;
import com.telrivia.activity.ProbleSettingActivity;
import com.telrivia.adapter.deviceListAdapter;
import com.telrivia.bean.AllDevicesBean;
import com.telrivia.bean.Interface.IPhoneAndDeviceBean;
import com.telrivia.bean.Interface.IProbleEventBean;
import com.telrivia.bean.ProbleBleInforBean;
import com.telrivia.fragment.callback.DeviceListView;
import com.telrivia.presenter.contract.BleDeviceController;
import com.tool.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseDeviceListFragment extends SwipeRefreshFragment implements DeviceListView, androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    /**
     * A single instance, created on first use by showProgressDialog and reused afterwards; null
     * until the first wait.
     */
    protected ProgressDialog progressDialog;
    /**
     * Holds the host context from onAttach until onDetach. Dialogs, intents and toasts built from
     * it are only valid between those two calls.
     */
    protected Context context;
    /**
     * True only while the visibility hint says the page is shown and the fragment has not been
     * paused. setUserVisibleHint and onResume set it, and onPause clears it.
     */
    protected boolean userVisible = false;

    /**
     * Created in initAdapter during onCreateView. getDevices and showEvents check for null, while
     * refreshList, showBleInfo and showTemperatureUnit assume it exists, so those three may run
     * only after onCreateView.
     */
    protected deviceListAdapter adapter;
    /**
     * ButterKnife fills this field and unbind clears it, which is why showDevices checks it for
     * null.
     */
    @BindView(R.id.noDeviceLayout)
    RelativeLayout noDeviceLayout;
    /**
     * Kept so initViews can look up the refresh layout inside the inflated tree.
     */
    private View rootView;


    @Override
    public boolean isUserVisible() {
        return userVisible;
    }

    @Override
    public List<IPhoneAndDeviceBean> getDevices() {
        // Keeps only entries of type 0 and unwraps each to its phone-and-device bean. For example,
        // entries of types 0, 1, 0 give two beans. Returns null, not an empty list, when there is
        // no adapter or device list yet.
        if (adapter != null && adapter.getDevices() != null) {
            List<IPhoneAndDeviceBean> deviceList = new ArrayList<>();
            for (AllDevicesBean bean : adapter.getDevices()) {
                if (bean.getType() == 0) {
                    deviceList.add(bean.getPhoneAndDevice());
                }
            }
            return deviceList;
        }
        return null;
    }


    @Override
    public void reload() {
        swipeRefreshLayout.setRefreshing(true); // 触发刷新
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's XML layout parameters are not applied.
        rootView = inflater.inflate(getLayoutId(), null);
        // Binding fills noDeviceLayout and every @BindString field, which the menus and dialogs
        // later compare and display, so it must come before initAdapter and initViews.
        ButterKnife.bind(this, rootView);

        // initAdapter must run before initViews, because initViews hands the adapter to the
        // recycler view; in the reverse order it would attach null.
        initAdapter();
        initViews();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ties the controller's release to the view's lifetime; a later onCreateView calls the
        // controller again from initViews.
        getDeviceManager().release();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        userVisible = false;

    }

    @Override
    public void onResume() {
        super.onResume();
        // A page resumed while off-screen keeps userVisible false until its hint turns true.
        if (getUserVisibleHint()) {
            userVisible = true;
        } else {
            userVisible = false;
        }
    }

    @Override
    public void refreshList() {
        // Only redraws the rows from the data the adapter already holds; no new fetch happens.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("BaseDeviceListFragment", "setUserVisibleHint: " + isVisibleToUser);
        userVisible = isVisibleToUser;
        // The hint can arrive before the view exists, so the controller may still be null here.
        // Bluetooth info is refreshed only when the page becomes visible, not when it is hidden.
        if (isVisibleToUser && getDeviceManager() != null) {
            getDeviceManager().refreshBleInfo();
        }
    }

    /**
     * The layout must contain noDeviceLayout, because the binding requires that view, and
     * swipe_refresh_widget, which initViews looks up.
     */
    protected abstract int getLayoutId();

    /**
     * When true, device screens get the extra type 1 instead of 0, the authorization entry is
     * dropped and deletion uses the plain confirm dialog.
     */
    protected abstract boolean isLocalMode();

    protected abstract BleDeviceController getDeviceManager();
    /**
     * flag is "12" when the cloud-mode checkbox is ticked and empty otherwise. Both delete dialogs
     * pair this call with showProgressDialog.
     */
    protected abstract void deleteDevice(String mac, String flag);
    
    /**
     * newNickName is the raw edit-box text, which may be empty.
     */
    protected abstract void renameDevice(String mac, String newNickName);
    
    protected abstract RecyclerView getRecyclerView();

    /**
     * The listener reacts only to items of type 0; taps and long presses on other types do
     * nothing.
     */
    protected void initAdapter() {
        adapter = new deviceListAdapter();
        adapter.setListener(new deviceListAdapter.DeviceActionListener() {
            @Override
            public void onItemClick(AllDevicesBean deleviceData, int type) {
                if (type == 0) {
                    // Items of type 0 are assumed to carry an IPhoneAndDeviceBean; any other bean
                    // would fail this cast.
                    IPhoneAndDeviceBean MacAddresBean = (IPhoneAndDeviceBean) deleviceData.getBean();
                    // 固件版本过期，或硬件版本为3且固件版本为0时，显示固件强制升级弹窗
                    ProbleBleInforBean bleInfo = getDeviceManager().getBleInfo(MacAddresBean.getName());
                    // Example: hardware 2, firmware 3, newest 7, expire 4 gives true, since 3 is
                    // neither 7 nor at least 4. With firmware 5, 5 >= 4 gives false. Hardware 3
                    // with firmware 0 is always forced. No Bluetooth info means no forcing.
                    boolean fireVersionUpdateFlag = bleInfo != null &&
                            ((bleInfo.getHardwareVer() == 3 && bleInfo.getFirewareVer() == 0) ||
                                    !(bleInfo.getFirewareVer() == bleInfo.getNewestFwVer() || bleInfo.getFirewareVer() >= bleInfo.getExpireFwVer()));

                    if (fireVersionUpdateFlag) {
                        // 强制升级固件
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        // OK opens the settings screen with fireVersionUpdateFlag set to -1.
                        // Cancel only closes the dialog, and the return below keeps the device
                        // screen from opening.
                        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent myintent = new Intent(context, ProbleSettingActivity.class);
                                Bundle mBundle = new Bundle();
                                mBundle.putSerializable("PhoneAndDevicesBean", MacAddresBean);
                                mBundle.putInt("type", isLocalMode() ? 1 : 0);
                                mBundle.putInt("fireVersionUpdateFlag", -1);
                                myintent.putExtras(mBundle);
                                startActivity(myintent);
                            }
                        });
                        builder.setNegativeButton(cancel, null);
                        builder.setMessage(forceFirewareUpdateTips);
                        builder.setCancelable(false);
                        builder.create().show();
                        return;
                    }

                    Log.d("BaseDeviceListFragment", "onItemClick: 点击:" + MacAddresBean.getNickName());
                    Intent myintent = new Intent(context, ProbleActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("PhoneAndDevicesBean", MacAddresBean);
                    mBundle.putInt("type", isLocalMode() ? 1 : 0);
                    myintent.putExtras(mBundle);
                    startActivity(myintent);
                }
            }

            @Override
            public void onItemLongClick(AllDevicesBean deleviceData, int type) {
                if (type == 0) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    final IPhoneAndDeviceBean device = (IPhoneAndDeviceBean) deleviceData.getBean();
                    String mac = device.getName();
                    // Example menus. Connected in cloud mode as a non-tester: edit, delete,
                    // authorization, disconnect. Not connected and device state 1: the
                    // cloud-disconnect entry replaces connect. Otherwise both connect and
                    // cloud-connect are offered. Local mode or a tester session drops
                    // authorization.
                    boolean connectstate = getDeviceManager().isConnected(mac);
                    Log.d("BaseDeviceListFragment", "onLongClick: connectstate" + ":" + connectstate);
                    String[] labels;
                    String connectStr = "", cloudStr = "";
                    if (connectstate) {
                        connectStr = disconnect;
                        labels = isLocalMode() || UserSession.getInstance().isTester() ?
                                new String[]{edit, delete, connectStr} :
                                new String[]{edit, delete, authorization, connectStr};
                    } else {
                        connectStr = connect;
                        if (getDeviceManager().getDeviceState(mac) == 1) {
                            cloudStr = cloudDisconnect;
                            labels = (isLocalMode() || UserSession.getInstance().isTester()) ?
                                    new String[]{edit, delete, cloudStr} :
                                    new String[]{edit, delete, authorization, cloudStr};
                        } else {
                            cloudStr = cloudConnect;
                            labels = (isLocalMode() || UserSession.getInstance().isTester()) ?
                                    new String[]{edit, delete, connectStr, cloudStr} :
                                    new String[]{edit, delete, authorization, connectStr, cloudStr};

                        }
                    }

                    // connectStr and cloudStr are reassigned after they are declared, so the
                    // anonymous listener needs these final copies.
                    final String[] finalLables = labels;
                    final String finalConnectStr = connectStr;
                    final String finalCloudStr = cloudStr;
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The tapped entry is found by index and then matched by text, because
                            // the optional authorization entry shifts positions. Matching follows
                            // the order of the checks, so if two bound strings had the same text,
                            // the earlier branch would win.
                            String label = finalLables[which];
                            if (label.equals(edit)) {
                                showEditNickNameDialog(device);
                            } else if (label.equals(delete)) {
                                showDeleteDialog(device);
                            } else if (label.equals(authorization)) {
                                Intent myintent= new Intent(getActivity(),AuthorizationActivity.class);
                                Bundle mBundle = new Bundle();
                                mBundle.putSerializable("PhoneAndDevicesBean", device);
                                myintent.putExtras(mBundle);
                                getActivity().startActivity(myintent);
                            } else if (label.equals(finalConnectStr)) {
                                // The wait dialog opens before any branch runs. Each branch must
                                // end in hideProgressDialog, either through a callback or directly, or
                                // the dialog stays up because it cannot be cancelled.
                                showProgressDialog();
                                // The disconnect path marks the device with addConnectingDevice
                                // before disconnecting. The connect path calls
                                // removeConnectingDevice instead. Both then wait through
                                // awaitConnectionState for the target state, false or true, and
                                // close the wait dialog in either callback.
                                if (finalConnectStr.equals(disconnect)) {
                                    getDeviceManager().addConnectingDevice(mac);
                                    getDeviceManager().disconnectDevice(mac);
                                    getDeviceManager().awaitConnectionState(mac, false, new BleDeviceController.ResultCallback() {
                                        @Override
                                        public void onSuccess() {
                                            hideProgressDialog();
                                        }

                                        @Override
                                        public void onError(String error) {
                                            hideProgressDialog();
                                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else {
                                    // With Bluetooth off, the fragment asks for it to be opened
                                    // and passes the MAC in the extras. The wait dialog closes at
                                    // once because nothing is awaited.
                                    if (!com.telrivia.ble.BluetoothClientHolder.getClient().isBluetoothOpened()) {
                                        Bundle extras = new Bundle();
                                        extras.putCharSequence("mac", mac);
                                        new utils().openBluetooth(BaseDeviceListFragment.this, extras);
                                        hideProgressDialog();
                                    } else {
                                        getDeviceManager().removeConnectingDevice(mac);
                                        getDeviceManager().awaitConnectionState(mac, true, new BleDeviceController.ResultCallback() {
                                    @Override
                                    public void onSuccess() {
                                        hideProgressDialog();
                                    }

                                    @Override
                                    public void onError(String error) {
                                        hideProgressDialog();
                                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                    }
                                });
                                    }
                                }
                            } else if (label.equals(finalCloudStr)) {
                                showProgressDialog();
                                // This is true when the chosen entry is cloud-connect and false
                                // for cloud-disconnect, and it is passed as connectDevice's second
                                // argument.
                                boolean isDisconnect = !finalCloudStr.equals(cloudDisconnect);
                                getDeviceManager().connectDevice(mac, isDisconnect, new BleDeviceController.ResultCallback() {
                                    @Override
                                    public void onSuccess() {
                                        hideProgressDialog();
                                    }

                                    @Override
                                    public void onError(String error) {
                                        hideProgressDialog();
                                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    };
                    // Picking an entry from this item list also closes the menu before the
                    // listener's branch runs.
                    builder.setItems(labels, listener);
                    builder.create().show();
                }
            }
        });

    }

    protected void initViews() {
        getRecyclerView().setAdapter(adapter);
        getRecyclerView().setLayoutManager(new LinearLayoutManager(context));

        // The adapter already exists here, which showTemperatureUnit(String) needs when it stores
        // the unit.
        getDeviceManager().showTemperatureUnit();

        // This assigns the refresh field inherited from the base class. reload and stopRefreshing
        // use it, so neither may run before onCreateView.
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_widget);

        swipeRefreshLayout.setColorSchemeResources(R.color.dodgerblue, R.color.orchid,
                R.color.darksalmon, R.color.wheat);
        // Pull gestures report to this fragment's onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 弹出等待对话框
     */
    public void showProgressDialog() {
        // One dialog is built lazily and reused for every wait. It cannot be cancelled, so only
        // hideProgressDialog closes it.
        if (progressDialog == null) {
            // The dialog is built from context, so the first call must happen while the fragment
            // is attached.
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getResources().getString(R.string.waiting));

            progressDialog.setIndeterminate(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        // Repeated calls show the same dialog again instead of stacking new ones.
        progressDialog.show();
    }

    private void showDeleteDialog(IPhoneAndDeviceBean deviceBean) {
        // Cloud mode uses a layout with a checkbox that chooses the delete flag; local mode shows
        // a plain confirmation.
        if (!isLocalMode()) {
            View checkboxLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_layout_checkbox,
                    null);
            TextView title = checkboxLayout.findViewById(R.id.textViewTitle);
            final CheckBox checkBox = checkboxLayout.findViewById(R.id.checkedTextView);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(checkboxLayout);
            builder.setPositiveButton(getActivity().getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showProgressDialog();
                            if (checkBox.isChecked()) {
                                deleteDevice(deviceBean.getName(), "12");
                            } else {
                                deleteDevice(deviceBean.getName(), "");
                            }
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.cancel), null);
            Dialog dialog = builder.create();
            // The title lives in the inflated layout, so it can be set after the dialog is
            // created.
            title.setText(getString(R.string.sure_delete) + deviceBean.getNickName());
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.sure_delete) + deviceBean.getNickName());
            builder.setPositiveButton(getActivity().getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteDevice(deviceBean.getName(), "");
                            // Here the wait dialog opens after deleteDevice returns, which is the
                            // reverse of the cloud-mode order.
                            showProgressDialog();
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.cancel), null);
            Dialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

    }

    private void showEditNickNameDialog(IPhoneAndDeviceBean deviceData) {
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_layout, null);
        final EditText editText = layout.findViewById(R.id.editcameraname);
        editText.setHint(inputNickName);
        if (deviceData.getNickName() != null) {
            String text = deviceData.getNickName();
            // Only the prefilled text is cut to 30 characters; a 42-character name shows its first
            // 30. Typed input is not limited here.
            if (text.length() > 30) {
                text = text.substring(0, 30);
            }
            editText.setText(text);
            editText.setSelection(text.length());
        }

        TextView title = layout.findViewById(R.id.textViewTitle);
        title.setText(getActivity().getResources().getString(R.string.nickName));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(layout);
        builder.setPositiveButton(getActivity().getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressDialog();
                        String nickName = editText.getText().toString();
                        renameDevice(deviceData.getName(), nickName);
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    @Override
    public void stopRefreshing() {
        // This only stops the pull-to-refresh spinner. The wait dialog is handled by
        // showProgressDialog and hideProgressDialog.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showDevices(ArrayList<AllDevicesBean> devices) {
        Log.d("BaseDeviceListFragment", "initListView: "+ adapter);
        // tcpDevices collects the type-0 beans for the controller, while the adapter receives the
        // full mixed list.
        ArrayList<IPhoneAndDeviceBean> tcpDevices = new ArrayList<>();
        for (AllDevicesBean device : devices) {
            if (device.getType() == 0) {
                tcpDevices.add((IPhoneAndDeviceBean) device.getBean());
            }
        }
        adapter.setDevices(devices);

        for (AllDevicesBean allDevicesBean : devices) {
            if (allDevicesBean.getType() == 0) {
                try {
                    // Each type-0 device gets its own cloud connection attempt by MAC; a failure
                    // is printed and the loop goes on to the next device.
                    getDeviceManager().connectCloud(allDevicesBean.getMac());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The placeholder shows for an empty list and hides otherwise; it is skipped once the view
        // is unbound.
        if (noDeviceLayout != null) {
            if (devices == null || devices.size() == 0) {
                noDeviceLayout.setVisibility(View.VISIBLE);
            } else {
                noDeviceLayout.setVisibility(View.GONE);

            }
        }
        // The controller is updated after the adapter, with type-0 devices only.
        getDeviceManager().updateDeviceList(tcpDevices);
    }

    @Override
    public void hideProgressDialog() {
        // While the fragment is not added, the dismiss is skipped and the dialog stays up.
        if (progressDialog != null && isAdded()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showError(String s) {
        // Null or empty messages are dropped, and nothing is shown once the fragment has no
        // context.
        if (s != null && !"".equals(s) && getContext() != null) {
            Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showEvents(Map<String, IProbleEventBean> eventMap) {
        if (adapter != null) {
            adapter.setEventMap(eventMap);
        }
    }

    @Override
    public void showBleInfo(Map<String, ProbleBleInforBean> bleInforMap) {
        adapter.setBleInfoMap(bleInforMap);
    }

    @Override
    public void showTemperatureUnit(String message) {
        adapter.setUnit(message);
    }

    /**
     * These bound strings serve both as menu text and as the keys the long-press listener compares
     * against.
     */
    @BindString(R.string.edit)
    String edit;

    @BindString(R.string.delete)
    String delete;

    @BindString(R.string.authorization)
    String authorization;

    @BindString(R.string.input_nickname)
    String inputNickName;

    @BindString(R.string.disconnect)
    String disconnect;

    @BindString(R.string.connect)
    String connect;

    @BindString(R.string.cloud_disconnect)
    String cloudDisconnect;

    @BindString(R.string.cloud_connect)
    String cloudConnect;
    @BindString(R.string.networkerror)
    String networkError;
    @BindString(R.string.ok)
    String ok;
    @BindString(R.string.cancel)
    String cancel;

    @BindString(R.string.force_fireware_update_tips)
    String forceFirewareUpdateTips;

}
