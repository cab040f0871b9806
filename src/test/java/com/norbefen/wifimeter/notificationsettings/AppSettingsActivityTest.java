/*
 * Robolectric tests for the notification settings screen, reached through the start screen's
 * settings button. Tests seed the shared preferences before opening it to check which switches are
 * restored. They then click switches and check the stored keys, the services started or stopped,
 * and the notification count. usageAccess() sets the usage-stats app-op, which decides whether
 * turning the service on starts it at once or goes through an alert to the usage-access settings
 * first.
 */
package com.norbefen.wifimeter.notificationsettings;

import static android.app.AppOpsManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;

import com.norbefen.wifimeter.Activity.StartActivity;
import com.norbefen.wifimeter.R;
import com.norbefen.wifimeter.notificationsettings.services.NetworkSpeedService;
import com.rm.rmswitch.RMSwitch;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsActivityTest {

    Application app = RuntimeEnvironment.getApplication();
    /**
     * A shared singleton, so values put here before open() are what the screen restores.
     */
    AppPreferences prefs = AppPreferences.getInstance();

    void usageAccess(int mode) {
        // Changes the usage-stats app-op for this app's own uid and package only.
        app.getSystemService(AppOpsManager.class).setMode(OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(), mode);
    }

    AppSettingsActivity open() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_settings).performClick();
        return Robolectric.buildActivity(AppSettingsActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    @Test
    public void restoresSwitchesThenTurnsServiceOnAndOff() {
        prefs.putBoolean("down_vis", false);
        prefs.putBoolean("signal", false);
        prefs.putBoolean("show_daily_wifi_usage", true);
        var a = open();
        String states = a.serviceStatusText.getText() + " ";
        for (RMSwitch s : new RMSwitch[] {a.downloadUploadSwitch, a.downloadSwitch, a.uploadSwitch, a.signalStrengthSwitch,
                a.serviceSwitch, a.lockScreenSwitch, a.hideWhenDisconnectedSwitch, a.dataUsageSwitch, a.wifiUsageSwitch}) states += s.isChecked() ? 1 : 0;
        // The digits follow the array order: down_vis false turns downloadSwitch off, signal false
        // turns the signal switch off, and show_daily_wifi_usage true turns the last switch on.
        assertEquals("Speed indicator is off 101000001", states);

        // Access is granted before the click, so the service starts with no alert.
        usageAccess(MODE_ALLOWED);
        a.serviceSwitch.performClick();
        assertEquals("Speed indicator is on true", a.serviceStatusText.getText() + " " + a.serviceSwitch.isChecked());
        var started = shadowOf(app).getNextStartedService();
        // Robolectric only records the start. Building and starting the service from that intent
        // is what posts the single notification checked next.
        Robolectric.buildService(NetworkSpeedService.class, started).create().startCommand(0, 1);
        var nm = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(nm).size());

        a.serviceSwitch.performClick();
        assertEquals("Speed indicator is off false", a.serviceStatusText.getText() + " " + a.serviceSwitch.isChecked());
        // The second click stops the same component that was started, and its notification goes
        // away.
        assertEquals(started.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
        assertEquals(0, shadowOf(nm).size());
        a.findViewById(R.id.back_btn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void switchesStoreTheirKeysAndKeepOneViewVisible() {
        var a = open();
        for (RMSwitch s : new RMSwitch[] {a.lockScreenSwitch, a.hideWhenDisconnectedSwitch, a.dataUsageSwitch, a.wifiUsageSwitch,
                a.signalStrengthSwitch, a.downloadUploadSwitch, a.uploadSwitch}) s.performClick();
        // Seven clicks lead to four recorded service starts.
        assertEquals(4, shadowOf(app).getAllStartedServices().size());
        a.downloadSwitch.performClick();
        assertTrue(a.downloadSwitch.isChecked());
        assertEquals("{down_vis=true, is_indicator_show=true, notification_hide_when_disconnected=true, notification_on_lock_screen=true, "
                + "show_daily_data_usage=true, show_daily_wifi_usage=true, signal=false, total_vis=false, up_vis=false}",
                new TreeMap<>(AppPreferences.sharedPreferences.getAll()).toString());
        for (int row : new int[] {R.id.no_total, R.id.no_download, R.id.no_upload}) a.findViewById(row).performClick();
        // Four toasts in total by this point, and the last one is the refusal to hide every view.
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("Can't Disable All View", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceOnWithoutUsageAccessAsksForIt() {
        var a = open();
        // Access is withheld after the screen has opened, so the click shows an alert and no
        // service starts.
        usageAccess(MODE_IGNORED);
        a.serviceSwitch.performClick();
        assertNull(shadowOf(app).getNextStartedService());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        var settings = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", settings.getAction());

        usageAccess(MODE_ALLOWED);
        // Access is allowed before the result comes back. The returned result is then enough to
        // turn the switch on and start the service.
        shadowOf(a).receiveResult(settings, 0, null);
        assertTrue(a.serviceSwitch.isChecked());
        assertEquals(NetworkSpeedService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
