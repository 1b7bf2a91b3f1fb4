/* Stand-in for inuker BluetoothKit (com.inuker.bluetooth:library), which no registry serves: only the members the app calls. */
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * BLE client on Android's BluetoothAdapter and BluetoothGatt. Every request and every answer runs
 * on the main looper; the requests of one device run one at a time, in order.
 */
public class BluetoothClient {
    private static final int SUCCESS = 0, FAILED = -1, TIMEDOUT = -7;
    private static final int STATUS_CONNECTED = 0x10, STATUS_DISCONNECTED = 0x20;
    private static final int DISCONNECTED = 0, CONNECTING = 1, CONNECTED = 2;
    private static final int REQUEST_TIMEOUT = 10000;
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new HashMap<>();
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    private Search search;

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isBluetoothOpened() {
        return adapter() != null && adapter().isEnabled();
    }

    /** 0 disconnected, 1 connecting, 2 connected. */
    public int getConnectStatus(String mac) {
        synchronized (links) {
            Link link = links.get(mac);
            return link == null ? DISCONNECTED : link.state;
        }
    }

    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        handler.post(() -> link(mac).connect(options, response));
    }

    public void disconnect(String mac) {
        handler.post(() -> link(mac).close(true));
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        handler.post(() -> {
            List<BleConnectStatusListener> list = statusListeners.get(mac);
            if (list == null) statusListeners.put(mac, list = new ArrayList<>());
            if (!list.contains(listener)) list.add(listener);
        });
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        handler.post(() -> {
            List<BleConnectStatusListener> list = statusListeners.get(mac);
            if (list != null) list.remove(listener);
        });
    }

    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        byte[] bytes = value.clone();
        request(mac, new Request() {
            boolean start(BluetoothGatt gatt) {
                BluetoothGattCharacteristic c = characteristic(gatt, service, character);
                if (c == null) return false;
                c.setValue(bytes);
                return gatt.writeCharacteristic(c);
            }

            void finish(int code, int rssi) {
                if (response != null) response.onResponse(code);
            }
        });
    }

    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        request(mac, new Request() {
            boolean start(BluetoothGatt gatt) {
                return setNotification(gatt, service, character, true);
            }

            void finish(int code, int rssi) {
                if (code == SUCCESS) link(mac).notifyResponses.put(key(service, character), response);
                if (response != null) response.onResponse(code);
            }
        });
    }

    public void unnotify(String mac, UUID service, UUID character, BleUnnotifyResponse response) {
        handler.post(() -> link(mac).notifyResponses.remove(key(service, character)));
        request(mac, new Request() {
            boolean start(BluetoothGatt gatt) {
                return setNotification(gatt, service, character, false);
            }

            void finish(int code, int rssi) {
                if (response != null) response.onResponse(code);
            }
        });
    }

    public void readRssi(String mac, BleReadRssiResponse response) {
        request(mac, new Request() {
            boolean start(BluetoothGatt gatt) {
                return gatt.readRemoteRssi();
            }

            void finish(int code, int rssi) {
                if (response != null) response.onResponse(code, rssi);
            }
        });
    }

    public void search(SearchRequest request, SearchResponse response) {
        search(request, response, null, false);
    }

    /**
     * With filterByService set, only devices that advertise one of serviceUuids are reported. A
     * search started while another runs cancels the older one.
     */
    public void search(SearchRequest request, SearchResponse response, List<String> serviceUuids, boolean filterByService) {
        handler.post(() -> {
            stopCurrentSearch();
            UUID[] uuids = null;
            if (filterByService && serviceUuids != null) {
                uuids = new UUID[serviceUuids.size()];
                for (int i = 0; i < uuids.length; i++) uuids[i] = UUID.fromString(serviceUuids.get(i));
            }
            search = new Search(request, response, uuids);
            search.start();
        });
    }

    public void stopSearch() {
        handler.post(this::stopCurrentSearch);
    }

    private void stopCurrentSearch() {
        if (search != null) {
            Search s = search;
            search = null;
            s.end();
            s.response.onSearchCanceled();
        }
    }

    private class Search implements BluetoothAdapter.LeScanCallback, Runnable {
        final SearchRequest request;
        final SearchResponse response;
        final UUID[] uuids;
        int roundsLeft;

        Search(SearchRequest request, SearchResponse response, UUID[] uuids) {
            this.request = request;
            this.response = response;
            this.uuids = uuids;
            roundsLeft = request.times;
        }

        void start() {
            response.onSearchStarted();
            round();
        }

        /**
         * Every round here is a BLE scan; the library's SearchRequest can also ask for classic
         * Bluetooth discovery rounds, which this stub never runs.
         */
        private void round() {
            boolean started = isBluetoothOpened()
                    && (uuids == null ? adapter().startLeScan(this) : adapter().startLeScan(uuids, this));
            if (!started) {
                stopCurrentSearch();
                return;
            }
            handler.postDelayed(this, request.duration);
        }

        // end of one round
        @Override
        public void run() {
            adapter().stopLeScan(this);
            if (--roundsLeft > 0) {
                round();
            } else if (search == this) {
                search = null;
                response.onSearchStopped();
            }
        }

        void end() {
            handler.removeCallbacks(this);
            if (adapter() != null) adapter().stopLeScan(this);
        }

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            handler.post(() -> {
                if (search == this) response.onDeviceFounded(new SearchResult(device, rssi, scanRecord));
            });
        }
    }

    private Link link(String mac) {
        synchronized (links) {
            Link link = links.get(mac);
            if (link == null) links.put(mac, link = new Link(mac));
            return link;
        }
    }

    private void request(String mac, Request request) {
        handler.post(() -> link(mac).enqueue(request));
    }

    private static String key(UUID service, UUID character) {
        return service + "/" + character;
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGatt gatt, UUID service, UUID character) {
        BluetoothGattService s = gatt.getService(service);
        return s == null ? null : s.getCharacteristic(character);
    }

    private static boolean setNotification(BluetoothGatt gatt, UUID service, UUID character, boolean on) {
        BluetoothGattCharacteristic c = characteristic(gatt, service, character);
        if (c == null || !gatt.setCharacteristicNotification(c, on)) return false;
        BluetoothGattDescriptor d = c.getDescriptor(CCCD);
        if (d == null) return false;
        // Without the NOTIFY property this stub turns on indications; the library's notify always
        // writes the notification value and leaves indications to its separate indicate call,
        // which this stub lacks.
        boolean indicate = (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0;
        d.setValue(!on ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                : indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(d);
    }

    /** One GATT request; finish gets the result code, and the signal strength for an RSSI read. */
    private abstract static class Request {
        abstract boolean start(BluetoothGatt gatt);

        abstract void finish(int code, int rssi);
    }

    /** The connection to one device. Gatt callbacks are handed to the main looper. */
    private class Link extends BluetoothGattCallback {
        final String mac;
        final Map<String, BleNotifyResponse> notifyResponses = new HashMap<>();
        final ArrayDeque<Request> requests = new ArrayDeque<>();
        volatile int state = DISCONNECTED;
        BluetoothGatt gatt;
        BleConnectOptions options;
        BleConnectResponse connectResponse;
        int connectsLeft, discoveriesLeft;
        Request current;
        final Runnable connectTimeout = this::connectFailed;
        final Runnable requestTimeout = () -> done(TIMEDOUT, 0);

        Link(String mac) {
            this.mac = mac;
        }

        void connect(BleConnectOptions options, BleConnectResponse response) {
            if (state == CONNECTED) {
                response.onResponse(SUCCESS, new BleGattProfile(gatt.getServices()));
                return;
            }
            if (connectResponse != null) connectResponse.onResponse(FAILED, null);
            this.options = options;
            connectResponse = response;
            connectsLeft = options.getConnectRetry() + 1;
            if (state == DISCONNECTED) open();
        }

        private void open() {
            connectsLeft--;
            discoveriesLeft = options.getServiceDiscoverRetry() + 1;
            state = CONNECTING;
            if (!isBluetoothOpened()) {
                connectFailed();
                return;
            }
            BluetoothDevice device = adapter().getRemoteDevice(mac);
            gatt = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? device.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE)
                    : device.connectGatt(context, false, this);
            handler.postDelayed(connectTimeout, options.getConnectTimeout());
        }

        private void connectFailed() {
            handler.removeCallbacks(connectTimeout);
            releaseGatt();
            if (connectResponse != null && connectsLeft > 0) {
                open();
                return;
            }
            state = DISCONNECTED;
            if (connectResponse != null) {
                BleConnectResponse response = connectResponse;
                connectResponse = null;
                response.onResponse(FAILED, null);
            }
        }

        /** Drops the connection; a connected device reports 0x20 to its listeners. */
        void close(boolean byApp) {
            handler.removeCallbacks(connectTimeout);
            boolean wasConnected = state == CONNECTED;
            if (byApp) connectsLeft = 0;
            if (state == CONNECTING && byApp) {
                connectFailed();
            } else {
                releaseGatt();
                state = DISCONNECTED;
            }
            while (current != null || !requests.isEmpty()) done(FAILED, 0);
            if (wasConnected) status(STATUS_DISCONNECTED);
        }

        private void releaseGatt() {
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
                gatt = null;
            }
        }

        private void status(int status) {
            List<BleConnectStatusListener> list = statusListeners.get(mac);
            if (list != null) {
                for (BleConnectStatusListener listener : new ArrayList<>(list)) listener.onConnectStatusChanged(mac, status);
            }
        }

        void enqueue(Request request) {
            requests.add(request);
            next();
        }

        private void next() {
            while (current == null && !requests.isEmpty()) {
                Request request = requests.poll();
                if (state == CONNECTED && request.start(gatt)) {
                    current = request;
                    handler.postDelayed(requestTimeout, REQUEST_TIMEOUT);
                } else {
                    request.finish(FAILED, 0);
                }
            }
        }

        /** Ends the current request, or with none running the oldest queued one. */
        private void done(int code, int rssi) {
            handler.removeCallbacks(requestTimeout);
            Request request = current != null ? current : requests.poll();
            current = null;
            if (request != null) request.finish(code, rssi);
            if (state == CONNECTED) next();
        }

        private boolean isCurrent(BluetoothGatt g) {
            return g == gatt;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> {
                if (!isCurrent(g)) return;
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    if (state == CONNECTING) {
                        handler.removeCallbacks(connectTimeout);
                        handler.postDelayed(connectTimeout, options.getServiceDiscoverTimeout());
                        if (!g.discoverServices()) connectFailed();
                    }
                } else if (state == CONNECTING) {
                    connectFailed();
                } else {
                    close(false);
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                if (!isCurrent(g) || state != CONNECTING) return;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    if (--discoveriesLeft > 0 && g.discoverServices()) return;
                    connectFailed();
                    return;
                }
                handler.removeCallbacks(connectTimeout);
                state = CONNECTED;
                BleConnectResponse response = connectResponse;
                connectResponse = null;
                if (response != null) response.onResponse(SUCCESS, new BleGattProfile(g.getServices()));
                status(STATUS_CONNECTED);
                next();
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            handler.post(() -> {
                if (isCurrent(g)) done(status == BluetoothGatt.GATT_SUCCESS ? SUCCESS : FAILED, 0);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            handler.post(() -> {
                if (isCurrent(g)) done(status == BluetoothGatt.GATT_SUCCESS ? SUCCESS : FAILED, 0);
            });
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            handler.post(() -> {
                if (isCurrent(g)) done(status == BluetoothGatt.GATT_SUCCESS ? SUCCESS : FAILED, rssi);
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            onCharacteristicChanged(g, c, c.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            UUID service = c.getService().getUuid(), character = c.getUuid();
            byte[] bytes = value.clone();
            handler.post(() -> {
                BleNotifyResponse response = notifyResponses.get(key(service, character));
                if (isCurrent(g) && response != null) response.onNotify(service, character, bytes);
            });
        }
    }
}
