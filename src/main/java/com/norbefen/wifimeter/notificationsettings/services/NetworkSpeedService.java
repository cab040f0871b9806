/*
 * Runs as a foreground service that measures device-wide transfer rates from TrafficStats and
 * pushes them into a SpeedNotification. onCreate takes the first byte and time baseline.
 * onStartCommand reads preferences into the notification, sets the visibility of its RemoteViews,
 * enters the foreground once and starts speedUpdater on the handler. speedUpdater then reposts
 * itself every 5 seconds, and each run also queries today's received WiFi and mobile bytes into
 * the static usage strings. screenStateReceiver halts that loop when the screen turns off and
 * restarts it through scheduleUpdate on screen on or unlock; onDestroy removes the loop, the
 * receiver and the foreground state.
 */
package com.norbefen.wifimeter.notificationsettings.services;

import android.Manifest;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.Service;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.norbefen.wifimeter.R;

import java.text.DecimalFormat;
import java.util.Calendar;

import speed.notification.SpeedNotification;

import prefs.AppPreferences;

import settings.WifiMeterApp;

import speed.SpeedState;

public final class NetworkSpeedService extends Service {

    /**
     * Today's received bytes as formatted text, rewritten on each run of speedUpdater. They are
     * static, so the values are shared beyond any one service instance. They read "-----" before
     * the first run, when READ_PHONE_STATE is denied, or when a query fails.
     */
    public static String mobileDailyUsage = "-----";
    public static String wifiDailyUsage = "-----";

    public SpeedState speedStats;

    /**
     * Counters and wall-clock time of the previous sample. onCreate seeds them, so the first run
     * measures the span since creation rather than the totals since boot.
     */
    public long lastRxBytes = 0L;
    public long lastTxBytes = 0L;
    public long lastSampleTimeMillis = 0L;
    /**
     * Set once startForeground has run. It prevents a second startForeground and makes a repeat
     * onStartCommand unregister the receiver before registering it again.
     */
    public boolean isForeground = false;
    public SpeedNotification notification;
    /**
     * Copied from WifiMeterApp on each onStartCommand. It decides whether screen off lowers the
     * priority and whether screen on resumes while the keyguard is locked.
     */
    public boolean showOnLockScreen;
    public KeyguardManager keyguardManager;

    /**
     * Created during construction, which for a service happens on the main thread, so speedUpdater
     * and all its reposts run on the main looper.
     */
    public final Handler handler = new Handler();

    public final Runnable speedUpdater = new Runnable() {
        @Override
        public final void run() {
            String mobileUsageString;

            // These are totals across all interfaces; subtracting the previous sample gives the
            // bytes moved in this interval.
            long currentRxBytes = TrafficStats.getTotalRxBytes();
            long currentTxBytes = TrafficStats.getTotalTxBytes();

            long rxBytesDelta = currentRxBytes - lastRxBytes;
            long txBytesDelta = currentTxBytes - lastTxBytes;
            long currentTimeMillis = System.currentTimeMillis();
            long elapsedMillis = currentTimeMillis - lastSampleTimeMillis;

            // Daily usage is queried only when READ_PHONE_STATE is not denied; otherwise both
            // strings become "-----".
            boolean isPhoneStatePermissionGranted = ContextCompat.checkSelfPermission(NetworkSpeedService.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED;
            if (isPhoneStatePermissionGranted) {
                Context context = getApplicationContext();
                NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);

                long wifiRxBytes = -1;
                try {
                    // Hour, minute, second and millisecond are zeroed to reach local midnight, so
                    // the query spans today from 00:00 to now in the default time zone.
                    Calendar calStart = Calendar.getInstance();
                    calStart.set(Calendar.HOUR_OF_DAY, 0);
                    calStart.set(Calendar.MINUTE, 0);
                    calStart.set(Calendar.SECOND, 0);
                    calStart.set(Calendar.MILLISECOND, 0);
                    NetworkStats.Bucket statsBetweenTimes = networkStatsManager.querySummaryForDevice(
                            ConnectivityManager.TYPE_WIFI,
                            "",
                            calStart.getTimeInMillis(),
                            System.currentTimeMillis());
                    // Any exception in this block leaves -1, which formatBytes turns into "-----".
                    // Examples are a failed query or a null bucket.
                    wifiRxBytes = statsBetweenTimes.getRxBytes();
                } catch (Exception ignored) {

                }
                wifiDailyUsage = formatBytes(wifiRxBytes);

                long mobileRxBytesUsage = -1;
                try {
                    Calendar calStart = Calendar.getInstance();
                    calStart.set(Calendar.HOUR_OF_DAY, 0);
                    calStart.set(Calendar.MINUTE, 0);
                    calStart.set(Calendar.SECOND, 0);
                    calStart.set(Calendar.MILLISECOND, 0);
                    NetworkStats.Bucket statsBetweenTimes = networkStatsManager.querySummaryForDevice(ConnectivityManager.TYPE_MOBILE,
                            null,
                            calStart.getTimeInMillis(),
                            System.currentTimeMillis());
                    mobileRxBytesUsage = statsBetweenTimes.getRxBytes();
                } catch (Exception ignored) {

                }
                mobileUsageString = formatBytes(mobileRxBytesUsage);
            } else {
                wifiDailyUsage = mobileUsageString = "-----";
            }
            mobileDailyUsage = mobileUsageString;

            // Baselines move to this sample only after the deltas above were computed from the old
            // ones.
            lastRxBytes = currentRxBytes;
            lastTxBytes = currentTxBytes;
            lastSampleTimeMillis = currentTimeMillis;

            // bytes per second since the previous sample
            long totalBytesDelta = rxBytesDelta + txBytesDelta;
            long totalSpeed = 0L;
            long downloadSpeed;
            long uploadSpeed;
            // Rates are bytes per second, multiplied before dividing to keep integer precision.
            // For example, 600000 bytes received and 150000 sent over 5000 ms give download
            // 120000, upload 30000 and total 150000. A zero or negative elapsed time yields 0 for
            // all three; this happens after a clock change or with two samples in the same
            // millisecond.
            if (elapsedMillis > 0L) {
                totalSpeed = totalBytesDelta * 1000L / elapsedMillis;
                downloadSpeed = rxBytesDelta * 1000L / elapsedMillis;
                uploadSpeed = txBytesDelta * 1000L / elapsedMillis;
            } else {
                uploadSpeed = 0L;
                downloadSpeed = 0L;
            }
            speedStats.downloadSpeed = downloadSpeed;
            speedStats.uploadSpeed = uploadSpeed;
            // Each of total, download and upload receives its new rate before the notification is
            // redrawn from speedStats.
            speedStats.total.update(totalSpeed);
            speedStats.download.update(speedStats.downloadSpeed);
            speedStats.upload.update(speedStats.uploadSpeed);
            notification.updateNotification(speedStats);

            long UPDATE_INTERVAL_MS = 5000L;
            // Reposting at the end makes the gap 5 seconds from the finish of this run.
            // elapsedMillis measures the real gap, so a late run still yields a correct rate.
            // removeCallbacks(speedUpdater) is what stops the loop.
            handler.postDelayed(this, UPDATE_INTERVAL_MS);
        }
    };

    public final BroadcastReceiver screenStateReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Broadcasts without an intent or action are ignored.
            if (intent == null || intent.getAction() == null) return;

            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // Screen off stops the sampling loop, and one more update is pushed so that any
                // priority change reaches the shown notification.
                handler.removeCallbacks(speedUpdater);
                if (!showOnLockScreen) {
                    // minimum priority while the screen is off
                    notification.builder.setPriority(Notification.PRIORITY_MIN);
                }

                notification.updateNotification(speedStats);
                return;
            }

            boolean resume;
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                // On screen on, sampling resumes at once if lock-screen display is on or the
                // device is not locked. Otherwise it waits for ACTION_USER_PRESENT, which is
                // registered only when lock-screen display is off.
                resume = showOnLockScreen || !keyguardManager.isKeyguardLocked();
            } else {
                resume = intent.getAction().equals(Intent.ACTION_USER_PRESENT);
            }

            if (resume) {
                // Restores normal priority, undoing the minimum set at screen off, before
                // restarting the loop.
                notification.setNormalPriority();
                scheduleUpdate();
            }
        }
    };

    @Override
    @Nullable
    public final IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start commands.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Log.e("Indicator Service :: ", "Indicator Service Start...");

        lastRxBytes = TrafficStats.getTotalRxBytes();
        lastTxBytes = TrafficStats.getTotalTxBytes();
        lastSampleTimeMillis = System.currentTimeMillis();
        // SpeedState and SpeedNotification are created once here and reused by every later
        // onStartCommand and every sample.
        speedStats = new SpeedState(this);
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

        notification = new SpeedNotification(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Each teardown step has its own try, so a failure in one does not skip the rest. An
        // example is unregistering a receiver that was never registered.
        try {
            handler.removeCallbacks(speedUpdater);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (screenStateReceiver != null) {
                unregisterReceiver(screenStateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (isForeground) {
                // Passing true removes the foreground notification along with the foreground
                // state.
                stopForeground(true);
                isForeground = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        Log.e("Indicator Service:","Indicator service running!");

        Bundle bundle = intent.getExtras();
        IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        // The filter depends on this setting: without lock-screen display it also listens for
        // ACTION_USER_PRESENT, at priority 999.
        showOnLockScreen = WifiMeterApp.isLockScreenNotifyOn();
        if (!showOnLockScreen) {
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.setPriority(999);
        }

        // On a repeat start the receiver is already registered, so it is removed first and then
        // registered again with the filter built for the current setting.
        if (isForeground) {
            unregisterReceiver(screenStateReceiver);
        }
        registerReceiver(screenStateReceiver, filter);

        String defaultUnit = getResources().getString(R.string.lbl_Bps);
        final String indicatorUnitValue = AppPreferences.getInstance().contains("indicator_speed_unit") ? AppPreferences.sharedPreferences.getString("indicator_speed_unit", defaultUnit) : defaultUnit;
        // bpsUnit is set only when the stored unit is lbl_bps; case counts, as lbl_Bps differs only in case.
        speedStats.bpsUnit = indicatorUnitValue.equals(getResources().getString(R.string.lbl_bps));

        Context notificationContext = notification.context;
        WifiMeterApp.isLockScreenNotifyOn();
        // Notification options are reread on every start command, so a settings change takes
        // effect when the service is started again.
        notification.hideWhenDisconnected = AppPreferences.getInstance().getBoolean("notification_hide_when_disconnected", false);
        notification.showDataUsage = AppPreferences.getInstance().getBoolean("show_daily_data_usage", false);
        notification.showWifiUsage = AppPreferences.getInstance().getBoolean("show_daily_wifi_usage", false);
        notification.settingsVisible = AppPreferences.getInstance().getBoolean("show_settings_button", false);
        AppPreferences.getInstance().getBoolean("start_on_boot", true);
        String defaultSpeedToShow = notificationContext.getResources().getString(R.string.lbl_total);
        notification.speedMode = AppPreferences.getInstance().contains("indicator_speed_to_show") ? AppPreferences.sharedPreferences.getString("indicator_speed_to_show", defaultSpeedToShow) : defaultSpeedToShow;

        // Connected means the active network has a WiFi, cellular, Ethernet or Bluetooth
        // transport. When hiding is on and nothing is connected, normal info replaces the data
        // details. This check runs only here, once per start command.
        if (notification.hideWhenDisconnected) {
            ConnectivityManager connectivityManager = (ConnectivityManager) notificationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = connectivityManager.getActiveNetwork();
            boolean isConnected;
            if (activeNetwork == null) {
                isConnected = false;
            } else {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                isConnected = networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH));
            }
            if (!isConnected) {
                notification.remoteViews.setViewVisibility(R.id.notify_rel_normal_info, View.VISIBLE);
                notification.remoteViews.setViewVisibility(R.id.notify_rel_data_details, View.GONE);
            } else {
                notification.remoteViews.setViewVisibility(R.id.notify_rel_normal_info, View.GONE);
                notification.remoteViews.setViewVisibility(R.id.notify_rel_data_details, View.VISIBLE);
            }
        } else {
            notification.remoteViews.setViewVisibility(R.id.notify_rel_normal_info, View.GONE);
            notification.remoteViews.setViewVisibility(R.id.notify_rel_data_details, View.VISIBLE);
        }

        if (notification.settingsVisible) {
            notification.remoteViews.setViewVisibility(R.id.notify_rel_img_settings, View.VISIBLE);
        } else {
            notification.remoteViews.setViewVisibility(R.id.notify_rel_img_settings, View.GONE);
        }

        // The divider is shown only when both the WiFi and the mobile usage rows are.
        if (notification.showWifiUsage && notification.showDataUsage) {
            notification.remoteViews.setViewVisibility(R.id.notify_rel_vr, View.VISIBLE);
        } else {
            notification.remoteViews.setViewVisibility(R.id.notify_rel_vr, View.GONE);
        }

        // With neither usage row enabled, the usage area is replaced by the no_wifi_mobile label.
        // net_name visibility is set only in the other branch, so here it keeps its previous
        // state.
        if (!notification.showWifiUsage && !notification.showDataUsage) {
            notification.remoteViews.setViewVisibility(R.id.extra_data, View.GONE);
            notification.remoteViews.setViewVisibility(R.id.notify_lin_data_usage, View.GONE);
            notification.remoteViews.setViewVisibility(R.id.notify_lbl_no_wifi_mobile, View.VISIBLE);
        } else {
            notification.remoteViews.setViewVisibility(R.id.extra_data, View.VISIBLE);
            notification.remoteViews.setViewVisibility(R.id.notify_lbl_no_wifi_mobile, View.GONE);
            notification.remoteViews.setViewVisibility(R.id.notify_lin_data_usage, View.VISIBLE);
            if (notification.showDataUsage) {
                notification.remoteViews.setViewVisibility(R.id.notify_rel_mobile_usage, View.VISIBLE);
            } else {
                notification.remoteViews.setViewVisibility(R.id.notify_rel_mobile_usage, View.GONE);
            }
            if (notification.showWifiUsage) {
                notification.remoteViews.setViewVisibility(R.id.notify_rel_wifi_usage, View.VISIBLE);
            } else {
                notification.remoteViews.setViewVisibility(R.id.notify_rel_wifi_usage, View.GONE);
            }
            if (AppPreferences.getInstance().getBoolean("signal", true)) {
                notification.remoteViews.setViewVisibility(R.id.net_name, View.VISIBLE);
            } else {
                notification.remoteViews.setViewVisibility(R.id.net_name, View.GONE);
            }
        }

        // The background is theme_color_1, applied through RemoteViews.setInt calling
        // setBackgroundColor by name; themePosition goes only into the log line.
        int color = notificationContext.getResources().getColor(R.color.theme_color_1);
        int themePosition = AppPreferences.getInstance().contains("theme_position") ? AppPreferences.sharedPreferences.getInt("theme_position", 0) : 0;
        Log.e("Theme Color :", themePosition + ":" + color);
        notification.remoteViews.setInt(R.id.notify_rel_main, "setBackgroundColor", color);

        // Foreground is entered once, with notification id 1. Later start commands only refresh
        // the views and restart the loop.
        if (!isForeground) {
            startForeground(1, this.notification.builder.build());
            isForeground = true;
        }
        scheduleUpdate();
        // If the process is killed, the system restarts the service and redelivers the last
        // intent.
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * Removing any pending run before posting keeps a single loop. Without it, each start command
     * or screen-on would add another chain of 5-second reposts.
     */
    public final void scheduleUpdate() {
        handler.removeCallbacks(speedUpdater);
        handler.post(speedUpdater);
    }

    // Formats a byte count with the largest fitting unit; "-----" below one byte.
    public static String formatBytes(long bytes) {
        // Divisors run from 1024^4 down to 1 and are tried largest first, paired by index with
        // unitNames.
        long[] units = {1099511627776L, 1073741824, 1048576, 1024, 1};
        String[] unitNames = {"TB", "GB", "MB", "KB", "B"};

        // Zero, negative counts and the -1 failure marker all give "-----".
        if (bytes < 1) {
            return "-----";
        }
        for (int i = 0; i < 5; i++) {
            if (bytes >= units[i]) {
                String unitName = unitNames[i];
                double formattedValue = bytes;
                // For example, 1536 bytes is below 1048576 but not below 1024, giving 1.5 and "1.5
                // KB". 500 bytes reaches divisor 1 and prints "500 B". The pattern keeps at most
                // one decimal and adds grouping separators.
                if (units[i] > 1) {
                    formattedValue = (double) bytes / units[i];
                }
                return new DecimalFormat("#,##0.#").format(formattedValue) + " " + unitName;
            }
        }
        // Reached only if no divisor matches, which cannot happen for 1 or more bytes because the
        // last divisor is 1.
        return "";
    }
}
