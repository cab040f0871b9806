package settings;

import android.app.Application;

import androidx.fragment.app.t0_2;

import prefs.AppPreferences;

public final class WifiMeterApp  extends Application{
    public static final int DEFAULT_VALUE = 0;

    public static final boolean isLockScreenNotifyOn() {
        // Defaults to false when unset, while all three visibility flags default to true.
        return t0_2.f("notification_on_lock_screen", false);

    }
    public static final boolean isDownVisible() {
        return t0_2.f("down_vis", true);

    }

    public static final boolean isTotalVisible() {
        return t0_2.f("total_vis", true);

    }

    public static final boolean isUpVisible() {
        return t0_2.f("up_vis", true);

    }

    public static final void setIndicatorShown(boolean isShown) {
        AppPreferences.getInstance().putBoolean("is_indicator_show", isShown);
    }

}
