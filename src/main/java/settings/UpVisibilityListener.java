/*
 * Saves the upload-view switch to up_vis while keeping at least one of the total, download and
 * upload views visible.
 */
package settings;

import android.widget.Toast;

import com.norbefen.wifimeter.notificationsettings.AppSettingsActivity;
import com.rm.rmswitch.RMSwitch;

import prefs.AppPreferences;

public final class UpVisibilityListener implements RMSwitch.RMSwitchObserver {
    public final AppSettingsActivity activity;

    public UpVisibilityListener(AppSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckStateChange(boolean isChecked) {
        AppPreferences.getInstance().putBoolean("up_vis", isChecked);

        // This runs after the save: if total and download are also hidden, the upload switch and
        // up_vis are set back to true and a toast warns.
        if (!WifiMeterApp.isTotalVisible() && !WifiMeterApp.isDownVisible()) {
            activity.uploadSwitch.setChecked(true);
            Toast.makeText(activity, "Can't Disable All View", Toast.LENGTH_SHORT).show();
            AppPreferences.getInstance().putBoolean("up_vis", true);
        }
    }
}
