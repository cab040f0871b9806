package com.norbefen.wifimeter;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the system Wi-Fi settings, then dismisses the dialog that onItemClick stored on the activity.
 */
public class DialogOkListener implements View.OnClickListener {

    public final WiFiListActivity.ScanResultReceiver.ItemClickHandler itemHandler;

    public DialogOkListener(WiFiListActivity.ScanResultReceiver.ItemClickHandler itemHandler) {
        this.itemHandler = itemHandler;
    }

    @Override
    public void onClick(View v) {
        WiFiListActivity outerActivity = itemHandler.getOuterActivity();
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        outerActivity.startActivity(intent);
        // Depends on onItemClick having set dialog first, which only happens above API 28.
        outerActivity.dialog.dismiss();
    }
}
