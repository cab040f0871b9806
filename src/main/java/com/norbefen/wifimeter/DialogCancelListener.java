package com.norbefen.wifimeter;

import android.view.View;

/**
 * Closes the dialog that onItemClick stored on the activity. Nothing else is changed.
 */
public class DialogCancelListener implements View.OnClickListener {

    public final WiFiListActivity.ScanResultReceiver.ItemClickHandler itemHandler;

    public DialogCancelListener(WiFiListActivity.ScanResultReceiver.ItemClickHandler itemHandler) {
        this.itemHandler = itemHandler;
    }

    @Override
    public void onClick(View v) {
        WiFiListActivity outerActivity = itemHandler.getOuterActivity();
        outerActivity.dialog.dismiss();
    }
}
