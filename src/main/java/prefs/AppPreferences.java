/*
 * Static access to the shared preferences that MyApplication.onCreate stores in sharedPreferences.
 * Every method reads that field, so a call before it is set throws a NullPointerException. Writes
 * use apply, which updates memory at once and saves to disk in the background.
 */
package prefs;

import android.content.SharedPreferences;

/**
 * The app's default shared preferences, set by MyApplication.onCreate.
 */
public final class AppPreferences {
    public static SharedPreferences sharedPreferences;
    public static final AppPreferences instance = new AppPreferences();

    public static AppPreferences getInstance() {
        return instance;
    }

    public static boolean contains(String key) {
        return sharedPreferences.contains(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}
