package com.telrivia.service;

import com.inuker.bluetooth.library.search.SearchResult;

/**
 * Turns each device found in a scan into a new executed gateway TaskExecutor. Scan start and stop
 * are ignored.
 */
class BleScanForwarder implements BLEService.ScanListener {
    final BLEGatewayService gateway;


    BleScanForwarder(BLEGatewayService gateway) {
        this.gateway = gateway;
    }

    @Override
    public void onDeviceFound(SearchResult device) {
        gateway.new TaskExecutor(gateway.new ResultTask(gateway.new ResultCallback(device), device)).execute();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
