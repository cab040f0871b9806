/*
 * Stores the signal switch state under the signal preference and does nothing more; no service is
 * started.
 */
package settings;

import com.rm.rmswitch.RMSwitch;

import prefs.AppPreferences;

public final class SignalListener implements RMSwitch.RMSwitchObserver {

    @Override
    public final void onCheckStateChange(boolean isChecked) {
            AppPreferences.getInstance().putBoolean("signal", isChecked);
    }

}
