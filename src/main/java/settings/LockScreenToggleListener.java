/*
 * Logs the lock-screen switch, stores it under notification_on_lock_screen and calls
 * NetworkSpeedLauncher.startSpeedService with the activity, whether the switch turned on or off.
 */
package settings;

import android.util.Log;

import com.norbefen.wifimeter.notificationsettings.AppSettingsActivity;
import com.rm.rmswitch.RMSwitch;

import prefs.AppPreferences;

import speed.notification.NetworkSpeedLauncher;

public final class LockScreenToggleListener implements RMSwitch.RMSwitchObserver {
    public final AppSettingsActivity activity;

    public LockScreenToggleListener(AppSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckStateChange(boolean isChecked) {
        Log.e("App Settings :", "Lock Screen Notify: " + isChecked);
        AppPreferences.getInstance().putBoolean("notification_on_lock_screen", isChecked);
        // Comes after the write, so the preference already holds the new value when the service
        // start is requested.
        NetworkSpeedLauncher.startSpeedService(activity);
    }
}
