package settings;

import com.norbefen.wifimeter.notificationsettings.AppSettingsActivity;
import com.rm.rmswitch.RMSwitch;

public final class SwitchOffListener implements RMSwitch.a_2 {
    public final AppSettingsActivity activity;

    public SwitchOffListener(AppSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(boolean isChecked) {
        // isChecked is ignored: any toggle forces serviceSwitch off and then refreshes state.
        activity.serviceSwitch.setChecked(false);
        activity.refreshServiceState();
    }
}
