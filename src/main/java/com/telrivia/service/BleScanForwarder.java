package com.telrivia.service;

import com.inuker.bluetooth.library.search.SearchResult;

/**
 * Runs each device found in a scan through the gateway's filter chain (name, advert, found).
 * Scan start and stop are ignored.
 */
class BleScanForwarder implements BLEService.ScanListener {
    final BLEGatewayService gateway;


    BleScanForwarder(BLEGatewayService gateway) {
        this.gateway = gateway;
    }

    @Override
    public void onDeviceFound(SearchResult device) {
        gateway.new FoundDeviceFilter(gateway.new DataParseFilter(gateway.new NameFilter(device), device)).check();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
