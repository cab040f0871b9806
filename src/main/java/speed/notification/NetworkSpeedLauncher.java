/*
 * Starts NetworkSpeedService with the default shared preferences copied into its intent as extras,
 * then marks the indicator as shown both in memory and in preferences.
 */
package speed.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norbefen.wifimeter.notificationsettings.services.NetworkSpeedService;

import java.util.Map;

import settings.WifiMeterApp;

public final class NetworkSpeedLauncher {
	
	public NetworkSpeedLauncher() {
	}
	
	public static void startSpeedService(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Intent serviceIntent = new Intent(context, NetworkSpeedService.class);

		// Only Boolean and String values are copied; ints, floats, longs and string sets are
		// skipped, and empty preferences give an intent with no extras.
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			if (entry.getValue() instanceof Boolean) {
				serviceIntent.putExtra(entry.getKey(), (Boolean) entry.getValue());
			} else if (entry.getValue() instanceof String) {
				serviceIntent.putExtra(entry.getKey(), (String) entry.getValue());
			}
		}
		context.startService(serviceIntent);
		WifiMeterApp.setIndicatorShown(true);
		// The persisted "is_indicator_show" key mirrors the in-memory flag set just above.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_indicator_show", true).apply();
	}
	
}
