package settings;

import com.rm.rmswitch.RMSwitch;

import prefs.AppPreferences;

public final class SignalListener implements RMSwitch.a_2 {

    @Override
    public final void a(boolean isChecked) {
            // Only stores the value; unlike other switches it does not start the speed service.
            AppPreferences.getInstance().putBoolean("signal", isChecked);
    }

}
