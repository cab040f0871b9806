/*
 * Saves the total-view switch to total_vis while keeping at least one of the total, download and
 * upload views visible.
 */
package settings;

import android.widget.Toast;

import com.norbefen.wifimeter.notificationsettings.AppSettingsActivity;
import com.rm.rmswitch.RMSwitch;

import prefs.AppPreferences;

public final class TotalVisibilityListener implements RMSwitch.RMSwitchObserver {
    public final AppSettingsActivity activity;

    public TotalVisibilityListener(AppSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckStateChange(boolean isChecked) {
        AppPreferences.getInstance().putBoolean("total_vis", isChecked);

        // This runs after the save: if download and upload are also hidden, downloadUploadSwitch
        // and total_vis are set back to true and a toast warns.
        if (!WifiMeterApp.isDownVisible() && !WifiMeterApp.isUpVisible()) {
            activity.downloadUploadSwitch.setChecked(true);
            Toast.makeText(activity, "Can't Disable All View", Toast.LENGTH_SHORT).show();
            AppPreferences.getInstance().putBoolean("total_vis", true);
        }
    }
}
