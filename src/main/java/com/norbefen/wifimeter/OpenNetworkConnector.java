package com.norbefen.wifimeter;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * Joins an open network through the WifiManager, adding it first when it has no network id yet.
 */
public final class OpenNetworkConnector {

    public static void connect(WifiConfiguration config, Activity activity) {
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int netId = config.networkId;
        if (netId == -1) {
            netId = wifiManager.addNetwork(config);
        }
        wifiManager.enableNetwork(netId, true);
        wifiManager.reconnect();
    }
}
