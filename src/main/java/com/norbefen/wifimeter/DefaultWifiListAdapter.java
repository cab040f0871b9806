package com.norbefen.wifimeter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.wifi.list.WifiListAdapter;

/**
 * Adapter whose onItemClick ignores clicks. The scan receiver later replaces it with ItemClickHandler.
 */
public class DefaultWifiListAdapter extends WifiListAdapter {

    public DefaultWifiListAdapter(Context mContext, List<ScanResult> scanResults, ArrayList wifiItems) {
        super(mContext, scanResults, wifiItems);
    }

    @Override
    public void onItemClick(int position, View v) {
    }
}
