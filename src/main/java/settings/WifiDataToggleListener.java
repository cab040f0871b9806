package settings;

import android.util.Log;

import com.norbefen.wifimeter.notificationsettings.AppSettingsActivity;
import com.rm.rmswitch.RMSwitch;

import prefs.AppPreferences;

import speed.notification.NetworkSpeedLauncher;

public final class WifiDataToggleListener implements RMSwitch.RMSwitchObserver {
    public final AppSettingsActivity activity;

    public WifiDataToggleListener(AppSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckStateChange(boolean isChecked) {
        Log.e("App Settings :", "Show WiFi Data: " + isChecked);
        // Key is "show_daily_wifi_usage"; the service is started after the write, on every toggle.
        AppPreferences.getInstance().putBoolean("show_daily_wifi_usage", isChecked);
        NetworkSpeedLauncher.startSpeedService(activity);
    }
}
