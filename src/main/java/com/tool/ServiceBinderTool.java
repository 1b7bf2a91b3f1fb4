/*
 * Keeps the ServiceConnection of every successful bind in a list so that unbindAll can release
 * them on the same Context. Each typed bind method passes its service class to the shared bind.
 * That method starts the service if needed and forwards the connected binder to the callback, cast
 * to the callback's type. Bind while the owner lives, and call unbindAll when it ends.
 */
package com.tool;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telrivia.location.LocationService;
import com.telrivia.service.BLEGatewayService;
import com.telrivia.service.BLEService;
import com.telrivia.service.BackService;
import com.telrivia.service.CheckService;
import com.telrivia.service.CloudService;
import com.telrivia.service.NotificationService;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the app's own services for one owner (a screen, presenter or service) and hands each one's
 * binder to the owner's callback; unbindAll releases them all when the owner goes away.
 */
public class ServiceBinderTool {

    public interface ServiceCallback<T> {
        void onServiceBound(T binder);
    }

    private final Context context;
    /**
     * Holds only connections whose bindService call returned true, since the others have nothing
     * to unbind.
     */
    private final List<ServiceConnection> connections = new ArrayList<>();

    public ServiceBinderTool(Context context) {
        this.context = context;
    }

    public void bindBLEService(ServiceCallback<BLEService.BleBinder> callback) {
        bind(BLEService.class, callback);
    }

    public void bindBackService(ServiceCallback<BackService.BackServiceBinder> callback) {
        bind(BackService.class, callback);
    }

    public void bindCheckService(ServiceCallback<CheckService.LocalBinder> callback) {
        bind(CheckService.class, callback);
    }

    public void bindCloudService(ServiceCallback<CloudService.CloudBinder> callback) {
        bind(CloudService.class, callback);
    }

    public void bindGatewayService(ServiceCallback<BLEGatewayService.GatewayBinder> callback) {
        bind(BLEGatewayService.class, callback);
    }

    public void bindLocationService(ServiceCallback<LocationService.LocationBinder> callback) {
        bind(LocationService.class, callback);
    }

    public void bindNotificationService(ServiceCallback<NotificationService.NotificationBinder> callback) {
        bind(NotificationService.class, callback);
    }

    public void unbindAll() {
        for (ServiceConnection connection : connections) {
            try {
                // Each connection is released on the same Context it was bound with.
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {
                // already unbound by the system
            }
        }
        // Clearing the list makes a second unbindAll do nothing and lets the tool bind again
        // afterwards.
        connections.clear();
    }

    private <T> void bind(Class<?> service, ServiceCallback<T> callback) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            @SuppressWarnings("unchecked")
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // The cast is not checked here, so each bind method's binder type must match what
                // that service returns when bound. This callback runs again if the system
                // reconnects the service.
                callback.onServiceBound((T) binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // BIND_AUTO_CREATE creates the service if it is not running and keeps it alive while it is
        // bound.
        if (context.bindService(new Intent(context, service), connection, Context.BIND_AUTO_CREATE)) {
            connections.add(connection);
        }
    }
}
