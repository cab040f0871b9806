/*
 * Robolectric tests for the speed notification service. pollTwice() sets fake TrafficStats
 * counters, starts the service through its launcher, and lets it poll once. It then raises the
 * counters and advances the looper 5 s, so the notification shows one interval's speeds. texts()
 * inflates notification 1's content view and reads each id as its text, or as its visibility code
 * when the view is not a TextView. The tests also cover screen on and off, priority, the bits unit
 * and byte formatting.
 */
package com.norbefen.wifimeter.notificationsettings.services;

import static com.norbefen.wifimeter.notificationsettings.services.NetworkSpeedService.formatBytes;
import static com.norbefen.wifimeter.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowTrafficStats.*;

import android.app.*;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.*;

import com.norbefen.wifimeter.notificationsettings.AppSettingsActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import prefs.AppPreferences;
import speed.notification.NetworkSpeedLauncher;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.norbefen.wifimeter.notificationsettings.services") // its clock follows the looper's
public class NetworkSpeedServiceTest {

    Application app = RuntimeEnvironment.getApplication();
    NotificationManager nm = app.getSystemService(NotificationManager.class);
    AppPreferences prefs = AppPreferences.getInstance();
    ServiceController<NetworkSpeedService> service;
    /**
     * Keeps the last inflated view so a test can click inside it.
     */
    View posted;

    String texts(int... ids) {
        posted = shadowOf(nm).getNotification(1).contentView.apply(app, new FrameLayout(app));
        String s = "";
        for (int id : ids) {
            View v = posted.findViewById(id);
            // Visibility codes are Android's: 0 means VISIBLE and 8 means GONE.
            s += (v instanceof TextView ? ((TextView) v).getText() : v.getVisibility()) + " ";
        }
        return s.trim();
    }

    // polls at once, then 5 s after 2,000,000 bytes down, 500,000 up
    String pollTwice() {
        // The 1000-byte baseline makes the later deltas exactly 2,000,000 bytes down and 500,000
        // up.
        setTotalRxBytes(1000);
        setTotalTxBytes(1000);
        NetworkSpeedLauncher.startSpeedService(app);
        service = Robolectric.buildService(NetworkSpeedService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        idleMainLooper();
        setTotalRxBytes(2001000);
        setTotalTxBytes(501000);
        idleMainLooper(5, TimeUnit.SECONDS);
        return texts(notify_txt_speed_value, notify_txt_speed_unit, notify_txt_download_speed,
                notify_txt_download_speed_unit, notify_txt_upload_speed, notify_txt_upload_speed_unit);
    }

    @Test
    public void postsSpeedsEveryFiveSecondsWhileScreenOnInBytesOrBits() {
        prefs.putBoolean("show_daily_wifi_usage", true);
        shadowOf(app.getSystemService(WifiManager.class).getConnectionInfo()).setRssi(-75);
        // Over 5 s: total 2,500,000 / 5 = 500,000 B/s = 488.3 KB/s, down 400,000 B/s = 390.6 KB/s,
        // and up 100,000 B/s = 97.7 KB/s, dividing by 1024.
        assertEquals("488.3 KB/s 390.6 KB/s 97.7 KB/s", pollTwice());
        assertEquals("wifimeter", shadowOf(nm).getNotification(1).getChannelId());
        assertEquals("-----  50%", texts(notify_txt_wifi_usage, signal_strength));
        // The Wi-Fi usage row is visible, and the mobile-usage and vr rows are gone.
        assertEquals("0 8 8", texts(notify_rel_wifi_usage, notify_rel_mobile_usage, notify_rel_vr));
        posted.findViewById(notify_rel_img_settings).performClick();
        assertEquals(AppSettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idleMainLooper();
        assertEquals(Notification.PRIORITY_MIN, shadowOf(nm).getNotification(1).priority);
        // 1,000,000 more bytes in 5 s is 195.3 KB/s. While the screen is off the notification
        // still shows 390.6, and the new value appears only after screen on.
        setTotalRxBytes(3001000);
        idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("390.6", texts(notify_txt_download_speed));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idleMainLooper();
        assertEquals(Notification.PRIORITY_DEFAULT, shadowOf(nm).getNotification(1).priority);
        assertEquals("195.3", texts(notify_txt_download_speed));
        service.destroy();
        assertEquals(0, shadowOf(nm).size());
        AppPreferences.sharedPreferences.edit().putString("indicator_speed_unit", "bps").apply();
        // pollTwice() resets the counters. In bits the same deltas give 4,000,000, 3,200,000 and
        // 800,000 bit/s, scaled by 1000.
        assertEquals("4 Mbps 3.2 Mbps 800 Kbps", pollTwice());
    }

    @Test
    public void formatBytesUnits() {
        // 1,610,612,736 is 1.5 × 1024³ and 2,199,023,255,552 is 2 × 1024⁴. Zero gives dashes, and
        // 1023 stays in bytes with a grouping comma.
        assertEquals("----- 1,023 B 1.5 GB 2 TB", formatBytes(0) + " " + formatBytes(1023) + " " + formatBytes(1610612736L) + " " + formatBytes(2199023255552L));
    }
}
