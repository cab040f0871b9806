/*
 * Feeds fixed scan results to the shadow WifiManager, opens the list from the home screen's button
 * and reads the rows back from the recycler view. The same five results cover merging, sorting and
 * hiding of rows, icons by signal level and lock, and a tap on a row. On API 35 the tap offers the
 * system Wi-Fi settings; on API 28 it joins through a password dialog. SDK_INT and the shadow
 * signal level are static, so restore puts both back after each test.
 */
package com.norbefen.wifimeter;

import static com.norbefen.wifimeter.R.drawable.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.wifi.list.WifiBean;
import app.wifi.list.WifiConnectDialog;
import com.norbefen.wifimeter.Activity.StartActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

/** The Wi-Fi list: scan rows, icons, and a tap on a row on API 35 and API 28. */
@RunWith(RobolectricTestRunner.class)
public class WiFiListActivityTest {
    WifiManager wifi;
    WiFiListActivity list;

    @After
    public void restore() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        ShadowWifiManager.setSignalLevelInPercent(1f);
    }

    static ScanResult result(String ssid, String caps, int level, int mhz) {
        ScanResult r = new ScanResult();
        // The BSSID ends in the level's absolute value, so -45 gives "02:00:00:00:00:45" and tells
        // which result a row came from.
        r.SSID = ssid; r.BSSID = "02:00:00:00:00:" + -level; r.capabilities = caps; r.level = level; r.frequency = mhz;
        return r;
    }

    // Cafe is weakest but scanned first; Home is seen twice; one network is hidden.
    static final ScanResult[] SCAN = {result("Cafe", "[ESS]", -80, 5180), result("Home", "[WPA2-PSK-CCMP][ESS]", -45, 2437),
            result("", "[WPA2-PSK-CCMP][ESS]", -70, 2462), result("Office", "[WEP][ESS]", -65, 2412), result("Home", "[WPA2-PSK-CCMP][ESS]", -95, 5200)};

    /** Opens the list from the home screen's button. */
    ActivityController<WiFiListActivity> open(ScanResult... results) {
        wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(results));
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_wifi_list).performClick();
        // The controller is returned unstarted, so each test picks which lifecycle steps to run.
        return Robolectric.buildActivity(WiFiListActivity.class, shadowOf(start).getNextStartedActivity());
    }

    int enabled() {
        // The pair's first value is the network id of the network enabled most recently.
        return shadowOf(wifi).getLastEnabledNetwork().first;
    }

    View row(int row, int id) {
        // Looks the view up inside the row at this child index, in the list's displayed order.
        return list.recyclerView.rows.getChildAt(row).findViewById(id);
    }

    String text(int row, int id) {
        return ((TextView) row(row, id)).getText().toString();
    }

    int icon(int row) { // the drawable's resource id
        return shadowOf(((ImageView) row(row, R.id.product_thumb)).getDrawable()).getCreatedFromResId();
    }

    void tap(int row) {
        row(row, R.id.top_view).performClick();
    }

    @Test
    public void scanShowsOneRowPerNamedNetwork() {
        ActivityController<WiFiListActivity> controller = open(SCAN).create();
        list = controller.get();
        // After create alone the scan has only been requested: the toast shows and the loading
        // animation is visible.
        assertEquals("Start Scanning!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, list.animationView.getVisibility());

        controller.start().resume().visible(); // the results broadcast of the started scan arrives
        assertEquals(View.GONE, list.animationView.getVisibility());
        // Five results give three rows: the hidden network is dropped, and Home's two entries
        // become one, the -45 dBm entry on 2437 MHz.
        assertEquals(3, list.recyclerView.rows.getChildCount());
        String[] names = {"Home", "Office", "Cafe"};
        int[] bars = {91, 58, 33}; // -45, -65 and -80 dBm: the stronger, the fuller
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(i, R.id.ssid));
            assertEquals(bars[i], ((ProgressBar) row(i, R.id.dbm_strength)).getProgress());
            WifiBean bean = (WifiBean) list.wifiItems.get(i);
            // level equals the row position plus one, giving "Home1", "Office2" and "Cafe3".
            assertEquals(names[i] + (i + 1), bean.wifiName + bean.level);
        }
        assertEquals("02:00:00:00:00:45", text(0, R.id.mac_address));
        assertEquals("2437MHz", text(0, R.id.channel));
        assertEquals("-45dBm", text(0, R.id.strength));

        list.swipeRefresh.setRefreshing(true);
        // A downward drag from y 10 to y 300 at x 100, then a release.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            list.swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
        // After the pull gesture the refresh indicator must be off.
        assertFalse(list.swipeRefresh.isRefreshing());

        controller.pause();
        // Only Home is offered, so a receiver still registered would shrink the list to one row.
        shadowOf(wifi).setScanResults(Arrays.asList(SCAN[1]));
        list.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(list.getMainLooper()).idle();
        assertEquals("unregistered on pause", 3, list.recyclerView.rows.getChildCount());

        list.backImage.performClick();
        // The back image finishes the list.
        assertTrue(list.isFinishing());
    }

    @Test
    public void iconTellsSignalLevelAndLock() {
        list = open(SCAN).setup().get();
        int[] locked = {wifi_disabled_locker, wifi_low_locked, wifi_med_locked, wifi_high_locked, wifi_excelent_locked};
        int[] open = {wifi_disabled, wifi_low, wifi_med, wifi_high, wifi_excelent};
        for (int level = 0; level < 5; level++) {
            ShadowWifiManager.setSignalLevelInPercent(level / 4f); // Robolectric's level: this times 4
            list.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            shadowOf(list.getMainLooper()).idle();
            // Rows sort by strength: Home (WPA2) and Office (WEP) get the locked icon for the
            // level, and Cafe gets the open one.
            assertEquals(locked[level], icon(0)); // WPA2
            assertEquals(locked[level], icon(1)); // WEP
            assertEquals(open[level], icon(2));
        }
    }

    @Test
    public void tapOnApi35OffersWifiSettings() {
        list = open(SCAN).setup().get();
        // Row 0 is Home, the strongest network.
        tap(0);
        assertTrue(list.dialog.isShowing());
        list.dialog.findViewById(R.id.dialog_ok).performClick();
        // OK opens the Wi-Fi settings and closes the dialog.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(list).getNextStartedActivity().getAction());
        assertFalse(list.dialog.isShowing());

        tap(2);
        assertTrue(list.dialog.isShowing());
        list.dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(list.dialog.isShowing());
        // Cancel closes the dialog and starts nothing.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void tapOnApi28JoinsTheTappedNetwork() {
        // Changed for this test only; restore sets it back to 35.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        list = open(SCAN).setup().get();
        tap(0);
        WifiConnectDialog dialog = (WifiConnectDialog) ShadowDialog.getLatestDialog();
        assertEquals("Home", dialog.titleView.getText().toString());
        dialog.passwordEdit.setText("secret12");
        dialog.confirmButton.performClick();
        assertFalse(dialog.isShowing());
        WifiConfiguration home = wifi.getConfiguredNetworks().get(0);
        // WifiConfiguration holds text values such as the SSID and the key in double quotes.
        assertEquals("\"Home\"", home.SSID);
        assertEquals("\"secret12\"", home.preSharedKey);
        // The new configuration is the network that gets enabled.
        assertEquals(home.networkId, enabled());

        tap(1);
        dialog = (WifiConnectDialog) ShadowDialog.getLatestDialog();
        assertEquals("Office", dialog.titleView.getText().toString());
        dialog.cancelButton.performClick();
        assertFalse(dialog.isShowing());

        // an open network joins without a dialog; a second tap reuses its configuration
        for (int i = 0; i < 2; i++) {
            tap(2);
            // No new dialog opens, so the latest is still Office's; the count stays at 2, so the
            // second tap reuses Cafe's configuration instead of adding another.
            assertSame(dialog, ShadowDialog.getLatestDialog());
            assertEquals(2, wifi.getConfiguredNetworks().size());
            WifiConfiguration cafe = wifi.getConfiguredNetworks().get(1);
            assertEquals("\"Cafe\"", cafe.SSID);
            assertTrue(cafe.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
            assertEquals(cafe.networkId, enabled());
        }
    }

    @Test
    public void rejectedConfigurationKeepsTheLinkAndTheDialog() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        list = open(SCAN).setup().get();
        // Every addNetwork call fails from here on.
        shadowOf(wifi).setAddNetworkFailure();
        tap(0);
        WifiConnectDialog dialog = (WifiConnectDialog) ShadowDialog.getLatestDialog();
        dialog.passwordEdit.setText("secret12");
        dialog.confirmButton.performClick();
        // The failed add keeps the dialog open and enables no network.
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(wifi).getLastEnabledNetwork());
    }

    @Test
    public void confirmNeedsEightCharactersForWpaFiveForWep() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        list = open(result("Home", "[WPA2-PSK-CCMP]", -45, 2437), result("Office", "[WEP]", -60, 2412),
                result("Lab", "", -80, 2462)).setup().get();
        // Minimum password lengths: 8 for the WPA2 row and 5 for the WEP row.
        int[] least = {8, 5};
        for (int row = 0; row < 2; row++) {
            tap(row);
            WifiConnectDialog dialog = (WifiConnectDialog) ShadowDialog.getLatestDialog();
            assertFalse(dialog.confirmButton.isClickable());
            // One character short: 7 characters for WPA2 and 4 for WEP.
            dialog.passwordEdit.setText("12345678".substring(0, least[row] - 1));
            assertFalse(dialog.confirmButton.isClickable());
            dialog.passwordEdit.setText("12345678".substring(0, least[row]));
            assertTrue(dialog.confirmButton.isClickable());
            dialog.dismiss();
        }
        // no security listed: the dialog still asks, and the rule leaves confirm as it is
        tap(2);
        // Lab lists no security, and its confirm button is clickable while the password is still
        // empty.
        assertTrue(((WifiConnectDialog) ShadowDialog.getLatestDialog()).confirmButton.isClickable());
    }
}
