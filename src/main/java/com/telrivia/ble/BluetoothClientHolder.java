/*
 * Hands out one shared BluetoothClient, built lazily from the application instance.
 */
package com.telrivia.ble;

import com.telrivia.APP.MyApplication;
import com.inuker.bluetooth.library.BluetoothClient;

/**
 * Lazily created, shared {@link BluetoothClient} instance.
 */
public class BluetoothClientHolder {

    private static volatile BluetoothClient clientHolder = null;

    /**
     * The volatile read lets later calls skip the lock, and the second null check inside the lock
     * stops two racing threads from each creating a client.
     */
    public static BluetoothClient getClient() {
        if (clientHolder == null) {
            synchronized (BluetoothClientHolder.class) {
                if (clientHolder == null) {
                    clientHolder = new BluetoothClient(MyApplication.getInstance());
                }
            }
        }
        return clientHolder;
    }

}
