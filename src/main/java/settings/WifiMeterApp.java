/*
 * Application class whose static helpers read and write display preferences. The total, download
 * and upload visibility getters default to true, so an unset key counts as visible. The
 * lock-screen getter defaults to false, and setIndicatorShown writes is_indicator_show.
 */
package settings;

import android.app.Application;

import prefs.AppPreferences;

public final class WifiMeterApp  extends Application{
    public static final int DEFAULT_VALUE = 0;
    /**
     * Static and mutable, so it is shared by the whole process; it starts at DEFAULT_VALUE, which
     * is 0.
     */
    public static int mode = DEFAULT_VALUE;

    public static final boolean isLockScreenNotifyOn() {
        return AppPreferences.getInstance().getBoolean("notification_on_lock_screen", false);

    }
    public static final boolean isDownVisible() {
        return AppPreferences.getInstance().getBoolean("down_vis", true);

    }

    public static final boolean isTotalVisible() {
        return AppPreferences.getInstance().getBoolean("total_vis", true);

    }

    public static final boolean isUpVisible() {
        return AppPreferences.getInstance().getBoolean("up_vis", true);

    }

    public static final void setIndicatorShown(boolean isShown) {
        AppPreferences.getInstance().putBoolean("is_indicator_show", isShown);
    }

}
