package common.manager.cache;

import android.content.Context;
import android.content.Intent;
import android.util.LruCache;

import com.telrivia.bean.Interface.IPhoneAndDeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The probes of the signed-in account as the services see them: one list per baby id (own
 * probes) and one under "auth" (probes shared with the account). Each change made with a context
 * tells the services (BLEService, CloudService) through the DeviceListChange broadcast.
 */
public class DeviceCacheManager {
    private static final DeviceCacheManager INSTANCE = new DeviceCacheManager();
    private static final String AUTH = "auth";
    private static final String DEVICE_LIST_CHANGE = "com.DeviceListChange.abellstar";

    private final LruCache<String, List<IPhoneAndDeviceBean>> cache = new LruCache<>(64);

    public static DeviceCacheManager getInstance() {
        return INSTANCE;
    }

    public LruCache<String, List<IPhoneAndDeviceBean>> getCache() {
        return cache;
    }

    /** The own probes of one baby. */
    public void saveDevices(Context context, String babyId, List<IPhoneAndDeviceBean> devices) {
        cache.put(babyId, new ArrayList<>(devices));
        notifyChanged(context);
    }

    /** The probes shared with the account. */
    public void saveDevices(Context context, List<IPhoneAndDeviceBean> devices) {
        saveDevices(context, AUTH, devices);
    }

    public void addDevice(Context context, String babyId, IPhoneAndDeviceBean device) {
        List<IPhoneAndDeviceBean> devices = cache.get(babyId);
        List<IPhoneAndDeviceBean> updated = devices == null ? new ArrayList<>() : new ArrayList<>(devices);
        updated.add(device);
        saveDevices(context, babyId, updated);
    }

    /** Takes the probe out of every list. */
    public void removeDevice(Context context, String mac) {
        for (Map.Entry<String, List<IPhoneAndDeviceBean>> entry : cache.snapshot().entrySet()) {
            List<IPhoneAndDeviceBean> kept = new ArrayList<>();
            for (IPhoneAndDeviceBean device : entry.getValue()) {
                if (!mac.equals(device.getName())) kept.add(device);
            }
            cache.put(entry.getKey(), kept);
        }
        notifyChanged(context);
    }

    /** Drops a baby's list; the caller sends the broadcast. */
    public void remove(String babyId) {
        cache.remove(babyId);
    }

    public void clear() {
        cache.evictAll();
    }

    private void notifyChanged(Context context) {
        context.sendBroadcast(new Intent(DEVICE_LIST_CHANGE));
    }
}
