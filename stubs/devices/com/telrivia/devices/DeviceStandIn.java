/*
 * Stand-in for a BLE device (the devices are not rebuilt), for tests under Robolectric: it
 * advertises to the LE scans the app runs, and answers the app's GATT connection through
 * Robolectric's Bluetooth shadows. Subclasses give the services and answer the writes.
 */
package com.telrivia.devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class DeviceStandIn {
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public final String mac;
    final BluetoothDevice device;
    /** The open connection, or null. */
    BluetoothGatt gatt;
    BluetoothGattCallback app;
    /** Every value the app wrote, as "characteristic: hex". */
    public final List<String> writes = new ArrayList<>();
    public int rssi = -60;

    DeviceStandIn(String mac, String name) {
        this.mac = mac;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    abstract List<BluetoothGattService> services();

    /** The advertisement's AD structures after the flags, each as [type, data...]. */
    abstract byte[][] advert();

    /** Answers a value the app wrote to one of the services. */
    abstract void onWrite(UUID character, byte[] value);

    /** Shows the device to every LE scan the app has running. */
    public void advertise() {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(2);
        record.write(0x01);
        record.write(0x06);
        for (byte[] item : advert()) {
            record.write(item.length);
            record.write(item, 0, item.length);
        }
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            scan.onLeScan(device, rssi, record.toByteArray());
        }
    }

    public boolean isConnected() {
        return gatt != null;
    }

    /** Drops the connection from the device's side. */
    public void disconnect() {
        if (gatt != null) {
            ShadowBluetoothGatt shadow = Shadow.extract(gatt);
            gatt = null;
            shadow.notifyDisconnection(mac);
        }
    }

    /** Sends a notification, if the app has turned notifications on for the characteristic. */
    void notify(UUID service, UUID character, byte[] value) {
        if (gatt == null) return;
        BluetoothGattCharacteristic c = gatt.getService(service).getCharacteristic(character);
        byte[] cccd = c.getDescriptor(CCCD).getValue();
        if (cccd == null || cccd[0] == 0) return;
        c.setValue(value);
        app.onCharacteristicChanged(gatt, c, value);
    }

    static BluetoothGattService service(UUID uuid, UUID... characteristics) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID character : characteristics) {
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(character,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_WRITE);
            c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(c);
        }
        return service;
    }

    private void accept(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = Shadow.extract(newGatt);
        for (BluetoothGattService service : services()) {
            shadow.addDiscoverableService(service);
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) shadow.allowCharacteristicNotification(c);
        }
        gatt = newGatt;
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Link());
        shadow.notifyConnection(mac);
    }

    /** Passes the app's gatt events on, and hears its writes. */
    private class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothGatt.STATE_DISCONNECTED && g == gatt) gatt = null;
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int value, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue().clone();
            StringBuilder hex = new StringBuilder(c.getUuid().toString().substring(4, 8) + ":");
            for (byte b : value) hex.append(String.format(" %02x", b));
            writes.add(hex.toString());
            app.onCharacteristicWrite(g, c, status);
            onWrite(c.getUuid(), value);
        }
    }
}
