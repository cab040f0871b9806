package settings;

import com.norbefen.wifimeter.notificationsettings.AppSettingsActivity;
import com.rm.rmswitch.RMSwitch;

import prefs.AppPreferences;

public final class SwitchOffListener implements RMSwitch.RMSwitchObserver {
    public final AppSettingsActivity activity;

    public SwitchOffListener(AppSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckStateChange(boolean isChecked) {
        // isChecked is ignored: any toggle forces serviceSwitch off and then refreshes state.
        activity.serviceSwitch.setChecked(false);
        if (AppPreferences.getInstance().getBoolean("is_indicator_show", false)) {
            activity.refreshServiceState();
        } else {
            // Turning on goes through the usage-access check, which starts the service when access
            // is granted and otherwise asks for it.
            activity.onActivityResult(activity.usageAccessRequestCode, 0, null);
        }
    }
}
