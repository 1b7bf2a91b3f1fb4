/*
 * Manages the signed-in user's babies. It shows cached babies from the local store, refreshes them
 * from the server, keeps the current baby in both the session and the store, and deletes babies.
 * Changing the current baby follows the same steps each time: set it on the user, store the user
 * in the session, save it locally, then call syncBabies to pull that baby's device ids into the
 * store. Deletion chains server calls: a recount, the delete, a choice of the new current baby, a
 * refetch of the list, and then, for each G1 device mac gathered by the constructor, a read and
 * rewrite of its default displayed baby plus a TCP command.
 */
package com.telrivia.presenter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.telrivia.R;
import com.telrivia.activity.view.BabyListView;
import com.telrivia.bean.BabyBean;
import com.telrivia.bean.httpResponseBean.DefaultBabyBean;
import com.telrivia.bean.httpResponseBean.GetG1DevicesBean;
import com.telrivia.bean.userbean;
import com.telrivia.http.HttpModelImpl;
import com.telrivia.http.ServerApi;
import com.telrivia.data.local.DataDao;
import com.telrivia.data.local.DbModelImpl;
import com.telrivia.presenter.contract.PlaybackCallback;
import com.telrivia.service.BackService;
import com.tool.ServiceBinderTool;
import core.session.UserSession;
import common.manager.cache.DeviceCacheManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeviceListPresenterImpl implements PlaybackCallback
{
    Context context;
    BabyListView view;
    //http接口
    ServerApi remoteModel;

    DataDao localStore;
    ServiceBinderTool serviceBinder;

    /**
     * Set when BackService binds; null until then, so each use checks it.
     */
    BackService.BackServiceBinder service;

    /**
     * Filled once by the constructor's G1 fetch. It stays empty with no user, on failure, or
     * before the response arrives, and in those cases deletion updates no device.
     */
    private List<String> deviceMacs;

    public DeviceListPresenterImpl(Context context, BabyListView view)
    {
        this.context = context;
        this.view = view;
        remoteModel = new HttpModelImpl();
        localStore = new DbModelImpl();

        serviceBinder = new ServiceBinderTool(context);
        serviceBinder.bindBackService(f -> service = f);
        deviceMacs = new ArrayList<>();

        if (UserSession.getInstance().getUser() != null )
        {

            remoteModel.fetchG1Devices(UserSession.getInstance().getUser().getUsername(),(isSuccess, notice, response) -> {
                if (isSuccess && response.getG1Devices() != null) {
                    for (GetG1DevicesBean.G1Device device:response.getG1Devices()) {
                        deviceMacs.add(device.getMac());
                    }
                }
            });
        }
    }

    /**
     * Does nothing without a user or a current baby. On failure the local device list is left
     * unchanged.
     */
    private void syncBabies()
    {
        userbean dataBean = UserSession.getInstance().getUser();
        if (dataBean == null || dataBean.getCurBabyId() == null)
        {
            return;
        }

        remoteModel.syncDeviceList(dataBean.getUsername(),
                dataBean.getCurBabyId(), (isSuccess, notice, deviceIds, babys, newGroups) -> {
                    if (!isSuccess) {
                        return;
                    }
                    localStore.updatePhoneDevices(dataBean.getUsername(),dataBean.getCurBabyId(),deviceIds);
        });
    }

    @Override
    public void showLocalBabies() {

        if (UserSession.getInstance().getUser() != null )
        {
            view.showBabies(localStore.getBabies(UserSession.getInstance().getUser().getUsername()),UserSession.getInstance().getUser().getCurBabyId());
        }
    }

    /**
     * isLoading only decides whether a failed fetch shows a toast. Without a user the refresh
     * indicator is stopped straight away.
     */
    @Override
    public void refreshBabies(boolean isLoading)
    {
        if (UserSession.getInstance().getUser() != null )
        {
            fetchBabyList(UserSession.getInstance().getUser(),isLoading,null);
        }
        else {
            view.setRefreshing(false);
        }
    }

    /**
     * Run after a successful fetch has shown the list and written it to the store.
     */
    private interface Callback
    {
        void onComplete();
    }

    private void fetchBabyList(@NonNull userbean dataBean, boolean isLoading, Callback callback) {

        remoteModel.fetchBabyList(dataBean.getUsername(), (isSuccess, msg, response) -> {
            if (isSuccess) {
                // A null list stops the refresh indicator and returns without writing anything or
                // running the callback.
                if (response.getBabyList() == null) {
                    view.setRefreshing(false);
                    return;
                }

                List<String> babyIds = new ArrayList<>();
                for (DefaultBabyBean.Baby baby: response.getBabyList())
                {
                    babyIds.add(baby.getBaby_id());
                }


                // If there is no current baby, or it no longer appears in the server's list, the
                // first baby from the server becomes current and is persisted.
                if (dataBean.getCurBabyId() == null || !babyIds.contains(dataBean.getCurBabyId())) {
                    dataBean.setCurBabyId(babyIds.get(0));
                    UserSession.getInstance().setUser(dataBean);
                    localStore.saveUser(dataBean);
                    syncBabies();
                }

                List<BabyBean> babyBeans = new ArrayList<>();
                for (DefaultBabyBean.Baby baby: response.getBabyList()) {
                    babyBeans.add(new BabyBean(null,dataBean.getUsername(),baby.getBaby_id(),baby.getBaby_name(),
                            baby.getGender(),baby.getImage_path(),baby.getBirth(),baby.getNo()));
                }
                view.showBabies(babyBeans,dataBean.getCurBabyId());

                // The view is updated before the store is written; the callback runs only after
                // both.
                localStore.insertBabies(dataBean.getUsername(),babyBeans);
                if (callback != null) {
                    callback.onComplete();
                }
            } else if (isLoading) {
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
            }
            // Reached on success and on failure alike, so the indicator stops in both cases; only
            // the null-list path returns before it.
            view.setRefreshing(false);
        });
    }


    @Override
    public void selectBaby(final String babyId)
    {
        if (UserSession.getInstance().getUser() != null )
        {
            userbean dataBean = UserSession.getInstance().getUser();
            // Nothing is saved or synced when the chosen baby is already current.
            if (dataBean.getCurBabyId() == null || !dataBean.getCurBabyId().equals(babyId))
            {
                dataBean.setCurBabyId(babyId);
                UserSession.getInstance().setUser(dataBean);
                localStore.saveUser(dataBean);
                syncBabies();
            }
        }
    }

    @Override
    public void deleteBaby(final String babyId, final int babyNo) {

        userbean dataBean = UserSession.getInstance().getUser();
        if (dataBean == null)
        {
            return;
        }

        view.showWaitDialog("");

        remoteModel.fetchBabyList(dataBean.getUsername(), (isSuccess, notice, bean1) -> {
            if (isSuccess) {

                // The server's list is counted again first. With one baby or fewer nothing is
                // deleted; the list is refreshed instead.
                if (bean1.getBabyList() == null || bean1.getBabyList().size() <= 1) {
                    refreshBabies(false);
                    view.hideWaitDialog();
                    return;
                }

                remoteModel.deleteBaby(dataBean.getUsername(), babyId, (isSuccess2, notice2, response2) -> {
                    view.hideWaitDialog();
                    if (isSuccess2)
                    {
                        if (service != null) {
                            service.refreshConnections(true);
                        }

                        // The deleted baby's local row is read before it is removed, so its local
                        // id can still guide the reselection below.
                        BabyBean curBaby = localStore.getBaby(dataBean.getUsername(),babyId);
                        localStore.deleteBabyWithDevices(dataBean.getUsername(),babyId);
                        DeviceCacheManager.getInstance().remove(babyId);
                        context.sendBroadcast(new Intent("com.DeviceListChange.abellstar"));

                        final List<BabyBean> babyBeans = localStore.getBabies(dataBean.getUsername());

                        // When another baby was current, it is looked for among those with a
                        // larger local id. If that id is more than one above the deleted one, the
                        // previous entry becomes current. For example, after deleting id 3 from
                        // ids 1, 2, 5 with 5 current, 5-3=2 and i=2, so id 2 is chosen; with ids
                        // 1, 2, 4 it stays on 4.
                        if (dataBean.getCurBabyId() != null && !dataBean.getCurBabyId().equals(babyId))
                        {
                            //如果数据库存在该对象
                            if (curBaby != null) {
                                for (int i = 0; i < babyBeans.size(); i++) {
                                    //id 比前一位序大 并且已选中
                                    if (babyBeans.get(i).getId()> curBaby.getId() &&
                                            babyBeans.get(i).getBabyId().equals(dataBean.getCurBabyId())) {

                                        //判断删除值id 和已选中id只差
                                        if (babyBeans.get(i).getId()-curBaby.getId() > 1 && i >= 1) {
                                            dataBean.setCurBabyId(babyBeans.get(i-1).getBabyId());
                                        } else {
                                            dataBean.setCurBabyId(babyBeans.get(i).getBabyId());
                                        }

                                        UserSession.getInstance().setUser(dataBean);
                                        localStore.saveUser(dataBean);
                                        syncBabies();
                                        break;
                                    }
                                }
                            }
                        }
                        else {
                            // When the deleted baby was current, or no baby was current, either
                            // branch makes the first remaining baby current, provided the local
                            // row existed and babies remain.
                            if ( curBaby != null && babyBeans != null && babyBeans.size()>0)
                            {
                                if (curBaby.getId() > babyBeans.get(0).getId()) {
                                    dataBean.setCurBabyId(babyBeans.get(0).getBabyId());

                                } else {
                                    dataBean.setCurBabyId(babyBeans.get(0).getBabyId());
                                }
                                UserSession.getInstance().setUser(dataBean);
                                localStore.saveUser(dataBean);
                                syncBabies();
                            }

                        }

                        // The local list is shown at once. fetchBabyList then refreshes from the
                        // server and runs the device update only if that fetch succeeds.
                        view.showBabies(babyBeans,dataBean.getCurBabyId());
                        final userbean finalDataBean = dataBean;
                        fetchBabyList(dataBean, false, () -> {
                            final List<BabyBean> babyBeans2 = localStore.getBabies(finalDataBean.getUsername());

                            if (babyBeans2 != null && babyBeans2.size() > 0 && (finalDataBean.getUserId() != null)) {
                                for (String mac: deviceMacs) {
                                    // The display setting is read per device with the user id.
                                    // Only devices whose default baby number is at or above the
                                    // deleted number are changed.
                                    remoteModel.fetchDisplaySetting(mac,finalDataBean.getUserId(), (isSuccess1, msg1, response1) -> {
                                        if (isSuccess1 && response1.getDefault_baby_no() >= babyNo) {

                                            // One pass finds the highest remaining number and the
                                            // index of the device's default number; that index
                                            // stays 0 when the default is not found.
                                            int maxNo = -1;
                                            int selectPosition = 0;
                                            int defaultCurIndex = 0;

                                            for (int i = 0; i < babyBeans2.size(); i++ ){
                                                if (babyBeans2.get(i).getNo() > maxNo) {
                                                    maxNo = babyBeans2.get(i).getNo();
                                                }

                                                if (response1.getDefault_baby_no() == babyBeans2.get(i).getNo()) {
                                                    defaultCurIndex = i;
                                                }
                                            }

                                            //如果默认的不是被删除的那个
                                            if (response1.getDefault_baby_no() != babyNo
                                                    && response1.getDefault_baby_no() -1 <= maxNo) {

                                                if (response1.getDefault_baby_no() -1 == maxNo)
                                                {
                                                    selectPosition = babyBeans2.size() -1;

                                                } else {
                                                    if ( defaultCurIndex > 0)
                                                    {
                                                        selectPosition = defaultCurIndex -1;
                                                    }
                                                    else {
                                                        selectPosition = defaultCurIndex;
                                                    }
                                                }
                                            }

                                            // A copy of the position is made for use inside the
                                            // upload callback.
                                            final int pos = selectPosition;
                                            remoteModel.uploadBabyFirstDisplay(mac,babyBeans2.get(selectPosition).getBabyId(),
                                                    (isSuccess3, msg3, response3) -> {
                                                        if (isSuccess3) {
                                                            try {
                                                                // 为设备映射一个babyno
                                                                JSONObject cmd = new JSONObject();
                                                                // The command is sent only after the upload succeeds
                                                                // and only if BackService is bound. Double quotes in
                                                                // the JSON are replaced by "%%" before it goes over
                                                                // TCP, and any exception is swallowed.
                                                                cmd.put("kind", 506);
                                                                cmd.put("babynum", babyBeans2.get(pos).getNo());
                                                                if (service != null) {
                                                                    service.sendTcpMessage(mac, cmd.toString().replace("\"", "%%"));
                                                                }
                                                            } catch (Exception ignored) {

                                                            }
                                                        }
                                                    }
                                            );
                                        }
                                    });
                                }
                            }
                        });
                        // Shown once the server delete succeeds, before the refetch and device
                        // updates have finished.
                        Toast.makeText(context,R.string.delete_successful,Toast.LENGTH_SHORT).show();

                    }
                    else
                    {
                        Toast.makeText(context,notice2,Toast.LENGTH_SHORT).show();
                    }

                });
            } else {
                view.hideWaitDialog();
                Toast.makeText(context,notice,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void release()
    {
        serviceBinder.unbindAll();
    }
}
