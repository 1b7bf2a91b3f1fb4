/* Stand-in for Espressif BluFi (blufi.espressif), which no registry serves: only the members the app calls. */
package blufi.espressif;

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

import blufi.espressif.params.BlufiConfigureParams;
import blufi.espressif.params.BlufiParameter;
import blufi.espressif.response.BlufiStatusResponse;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.UUID;

/**
 * Wi-Fi provisioning of one device over BLE, on Android's BluetoothGatt, in BluFi frames without
 * encryption or checksums (BlufiParameter). Gatt callbacks are also handed to the app's
 * BluetoothGattCallback; BlufiCallback runs on the main looper.
 */
public class BlufiClient {
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int FAILED = -1;

    private final Context context;
    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGattCallback gattCallback;
    private BlufiCallback blufiCallback;
    private BluetoothGatt gatt;
    private BluetoothGattService service;
    private BluetoothGattCharacteristic writeChar, notifyChar;
    private int packageLimit = 20, sequence;
    /** Frames waiting to be written; a null entry stands for the end of one post. */
    private final ArrayDeque<byte[]> frames = new ArrayDeque<>();
    private final ArrayDeque<Post> posts = new ArrayDeque<>();
    private boolean writing;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    private interface Post {
        void done(int status);
    }

    public BlufiClient(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    public void setGattCallback(BluetoothGattCallback callback) {
        gattCallback = callback;
    }

    public void setBlufiCallback(BlufiCallback callback) {
        blufiCallback = callback;
    }

    /** The largest frame written at once, header included. */
    public void setPostPackageLengthLimit(int limit) {
        packageLimit = limit;
    }

    public void connect() {
        handler.post(() -> {
            release();
            gatt = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE)
                    : device.connectGatt(context, false, callback);
        });
    }

    public void close() {
        handler.post(this::release);
    }

    private void release() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        frames.clear();
        posts.clear();
        writing = false;
        received.reset();
    }

    public void configure(BlufiConfigureParams params) {
        post(params.toMessages(), status -> {
            if (blufiCallback != null) blufiCallback.onPostConfigureParams(this, status);
        });
    }

    public void postCustomData(byte[] data) {
        byte[] message = new byte[data.length + 1];
        message[0] = (byte) BlufiParameter.DATA_CUSTOM;
        System.arraycopy(data, 0, message, 1, data.length);
        post(new byte[][]{message}, status -> {
            if (blufiCallback != null) blufiCallback.onPostCustomDataResult(this, status, data);
        });
    }

    /** Splits each [type, data...] message into frames that fit the package limit. */
    private void post(byte[][] messages, Post done) {
        handler.post(() -> {
            if (gatt == null || writeChar == null) {
                done.done(FAILED);
                return;
            }
            for (byte[] message : messages) {
                int at = 1, room = Math.max(packageLimit - 4, 3);
                do {
                    int remaining = message.length - at;
                    boolean frag = remaining > room;
                    int len = frag ? room - 2 : remaining;
                    byte[] frame = new byte[4 + (frag ? 2 : 0) + len];
                    frame[0] = message[0];
                    frame[1] = (byte) (frag ? BlufiParameter.FRAME_CTRL_FRAG : 0);
                    frame[2] = (byte) sequence++;
                    frame[3] = (byte) (frame.length - 4);
                    if (frag) {
                        frame[4] = (byte) remaining;
                        frame[5] = (byte) (remaining >> 8);
                    }
                    System.arraycopy(message, at, frame, frame.length - len, len);
                    frames.add(frame);
                    at += len;
                } while (at < message.length);
            }
            frames.add(new byte[0]);
            posts.add(done);
            writeNext();
        });
    }

    private void writeNext() {
        while (!writing && !frames.isEmpty()) {
            byte[] frame = frames.peek();
            if (frame.length == 0) {
                frames.poll();
                posts.poll().done(0);
                continue;
            }
            writeChar.setValue(frame);
            if (gatt.writeCharacteristic(writeChar)) {
                writing = true;
            } else {
                failPost();
            }
        }
    }

    /** Drops the rest of the current post and reports its failure. */
    private void failPost() {
        writing = false;
        while (!frames.isEmpty() && frames.poll().length > 0) {
        }
        if (!posts.isEmpty()) posts.poll().done(FAILED);
    }

    /**
     * The control byte's checksum and encryption bits are ignored here, so only plain frames read
     * correctly; the library verifies the checksum and decrypts the data when those bits are set.
     */
    private void onFrame(byte[] frame) {
        if (frame.length < 4) return;
        int type = frame[0] & 0xff;
        boolean frag = (frame[1] & BlufiParameter.FRAME_CTRL_FRAG) != 0;
        int skip = frag ? 6 : 4;
        if (frame.length >= skip) received.write(frame, skip, frame.length - skip);
        if (frag) return;
        byte[] data = received.toByteArray();
        received.reset();
        if (blufiCallback == null) return;
        // Only Wi-Fi state, custom data and error frames get a callback in this stub; the library
        // also turns version and scan replies into onDeviceVersionResponse and onDeviceScanResult,
        // which this stub never calls.
        if (type == BlufiParameter.DATA_WIFI_STATE) {
            blufiCallback.onDeviceStatusResponse(this, 0, new BlufiStatusResponse(data));
        } else if (type == BlufiParameter.DATA_CUSTOM) {
            blufiCallback.onReceiveCustomData(this, 0, data);
        } else if (type == BlufiParameter.DATA_ERROR) {
            blufiCallback.onError(this, data.length > 0 ? data[0] : FAILED);
        }
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> {
                // a closed client hears nothing more of its connection
                if (g != gatt) return;
                if (gattCallback != null) gattCallback.onConnectionStateChange(g, status, newState);
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    g.discoverServices();
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (gattCallback != null) gattCallback.onServicesDiscovered(g, status);
            handler.post(() -> {
                if (g != gatt || status != BluetoothGatt.GATT_SUCCESS) return;
                service = g.getService(BlufiParameter.UUID_SERVICE);
                writeChar = service == null ? null : service.getCharacteristic(BlufiParameter.UUID_WRITE_CHARACTERISTIC);
                notifyChar = service == null ? null : service.getCharacteristic(BlufiParameter.UUID_NOTIFICATION_CHARACTERISTIC);
                BluetoothGattDescriptor cccd = notifyChar == null ? null : notifyChar.getDescriptor(CCCD);
                if (cccd != null && g.setCharacteristicNotification(notifyChar, true)) {
                    cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    if (g.writeDescriptor(cccd)) return;
                }
                prepared(g);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (gattCallback != null) gattCallback.onDescriptorWrite(g, descriptor, status);
            handler.post(() -> {
                if (g == gatt) prepared(g);
            });
        }

        private void prepared(BluetoothGatt g) {
            if (blufiCallback != null) blufiCallback.onGattPrepared(BlufiClient.this, g, service, writeChar, notifyChar);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            if (gattCallback != null) gattCallback.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (gattCallback != null) gattCallback.onCharacteristicWrite(g, c, status);
            handler.post(() -> {
                if (g != gatt || !writing) return;
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    writing = false;
                    frames.poll();
                    writeNext();
                } else {
                    failPost();
                    writeNext();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            onCharacteristicChanged(g, c, c.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            if (gattCallback != null) gattCallback.onCharacteristicChanged(g, c, value);
            byte[] frame = Arrays.copyOf(value, value.length);
            handler.post(() -> {
                if (g == gatt && c.getUuid().equals(BlufiParameter.UUID_NOTIFICATION_CHARACTERISTIC)) onFrame(frame);
            });
        }
    };
}
