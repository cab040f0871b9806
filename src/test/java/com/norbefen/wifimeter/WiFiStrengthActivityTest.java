/*
 * Robolectric tests that drive the Wi-Fi strength screen and check what it displays. connect()
 * builds a fake connection and installs it, with DHCP data, in the shadow WifiManager. open()
 * reaches the screen through the start screen's strength button, sets the Wi-Fi, connectivity and
 * GPS states, grants the coarse-location request and advances the looper. shown() and text() read
 * the arc and the text views back into one pipe-joined string for a single comparison. Tests then
 * change the fake connection and call tick() so the screen's periodic refresh picks up the new
 * values.
 */
package com.norbefen.wifimeter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.LocationManager;
import android.net.*;
import android.net.wifi.*;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.norbefen.wifimeter.Activity.StartActivity;
import com.norbefen.wifimeter.Activity.WiFiStrengthActivity;

import java.net.*;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WiFiStrengthActivityTest {

    /**
     * The shadow of this application-wide service holds the fake connection, so connect() can run
     * before or after open() and the screen sees it on its next read.
     */
    WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);

    void connect(int rssi, int freq, String ssid, String bssid, boolean hidden, int gateway) throws Exception {
        var info = ShadowWifiInfo.newInstance();
        var s = shadowOf(info);
        s.setRssi(rssi);
        s.setFrequency(freq);
        s.setSSID(ssid);
        s.setBSSID(bssid);
        s.setLinkSpeed(freq / 40);
        s.setInetAddress(InetAddress.getByName("192.168.1.23"));
        ReflectionHelpers.callInstanceMethod(info, "setHiddenSSID", ReflectionHelpers.ClassParameter.from(boolean.class, hidden));
        shadowOf(wifi).setConnectionInfo(info);
        var d = new DhcpInfo();
        d.gateway = gateway;
        d.dns1 = 0x08080808;
        d.dns2 = 0x01010101;
        shadowOf(wifi).setDhcpInfo(d);
    }

    /** Opens the screen from the home screen and grants its location request. */
    WiFiStrengthActivity open(boolean wifiOn, boolean connected, boolean gps) {
        // Set before the activity is created, so its startup checks see the requested Wi-Fi state.
        wifi.setWifiEnabled(wifiOn);
        var start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_strength).performClick();
        // Built from the intent the strength button started, so the screen gets the same intent it
        // would get in the app.
        var a = Robolectric.buildActivity(WiFiStrengthActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        shadowOf(a.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        shadowOf(a.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        // The screen must have asked for coarse location with request code 1. It is then granted
        // with 0 (PERMISSION_GRANTED), after connectivity and GPS are already set.
        var req = shadowOf(a).getLastRequestedPermission();
        assertEquals("1 " + Manifest.permission.ACCESS_COARSE_LOCATION, req.requestCode + " " + req.requestedPermissions[0]);
        a.onRequestPermissionsResult(1, req.requestedPermissions, new int[]{0});
        tick();
        return a;
    }

    /**
     * Moves the main looper's clock forward 700 ms and runs every task due in that window,
     * including the screen's next refresh.
     */
    static void tick() {
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
    }

    static String text(Activity a, int... ids) {
        String s = "";
        for (int id : ids) {
            s += "|" + ((TextView) a.findViewById(id)).getText();
        }
        // Drops the leading "|". The ids must not be empty, because substring(1) on an empty
        // string throws.
        return s.substring(1);
    }

    static String shown(Activity a) {
        // Arc progress first, then 13 text fields in a fixed order that the expected strings below
        // follow.
        return ((ArcSeekBar) a.findViewById(R.id.circleProgress)).progress + "|" + text(a, R.id.strength_val,
                R.id.txtIntensidadSignal, R.id.txtNombreRed, R.id.txtRssi, R.id.txtVelocidad, R.id.txtDireccionIP,
                R.id.txtDireccionMAC, R.id.txtPuertoEnlace, R.id.txtBSSID, R.id.txtRedOculta, R.id.txtFrecuencia,
                R.id.txtCanal, R.id.txtDNS);
    }

    @Test
    public void showsLiveReadingsUntilBack() throws Exception {
        connect(-75, 2412, "Casa", "aa:bb:cc:00:11:22", false, 0x0101A8C0);
        var a = open(true, true, true);
        // -75 dBm shows as 50 and "Buena", and 2412 MHz as channel 1. The MAC field shows
        // 02:00:00:00:00:00 even though the fake connection never sets one.
        assertEquals("50|50|Buena|Casa|-75 dBm|60 Mbps|192.168.1.23|02:00:00:00:00:00|192.168.1.1|AA:BB:CC:00:11:22|No"
                + "|2412 MHz|1|8.8.8.8\n1.1.1.1", shown(a));
        // Checked apart from shown() because the mask comes from the host machine's real
        // interfaces, not from the fake connection.
        assertEquals(hostMask(), text(a, R.id.txtMascaraSubred));

        // The second reading is hidden, so it shows "Sí". 5180 MHz maps to channel 36.
        connect(-45, 5180, "Oficina 5G", "de:ad:be:ef:00:01", true, 0x0100000A);
        tick();
        String second = "100|100|Excelente|Oficina 5G|-45 dBm|129 Mbps|192.168.1.23|02:00:00:00:00:00|10.0.0.1|DE:AD:BE:EF:00:01|Sí"
                + "|5180 MHz|36|8.8.8.8\n1.1.1.1";
        assertEquals(second, shown(a));

        a.findViewById(R.id.back_btn).performClick();
        assertTrue(a.isFinishing());
        // After back, a changed connection and 3 s of looper time must leave the views as they
        // were.
        connect(-90, 2437, "x", "x", false, 0);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("the timer is stopped", second, shown(a));
    }

    @Test
    public void percentLevelAndChannelRules() throws Exception {
        connect(-75, 2412, "x", "x", false, 0);
        var a = open(true, true, true);
        // The rows sit on both sides of each step. The percent is 2 × (rssi + 100): -88 gives 24,
        // -87 gives 26 and -62 gives 76. The level changes between -88 and -87, between -63 and
        // -62, and between -51 and -50.
        Object[][] cases = {
                {-100, 2484, "0|Sin cobertura|14"}, {-88, 2437, "24|Sin cobertura|6"},
                {-87, 5745, "26|Baja cobertura|149"}, {-63, 5500, "74|Buena|100"}, {-62, 5180, "76|Muy buena|36"},
                {-51, 5825, "98|Muy buena|165"}, {-50, 2412, "100|Excelente|1"}};
        for (Object[] c : cases) {
            connect((Integer) c[0], (Integer) c[1], "x", "x", false, 0);
            tick();
            assertEquals(c[0] + " " + c[1], c[2], text(a, R.id.strength_val, R.id.txtIntensidadSignal, R.id.txtCanal));
        }
    }

    /** The mask of the host's last up, non-loopback IPv4 address, else the unknown string. */
    static String hostMask() throws Exception {
        String mask = "Desconocido";
        // Every interface is scanned and each match overwrites mask, so the last match wins. The
        // mask text itself comes from the activity's own converter.
        for (NetworkInterface i : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InterfaceAddress ad : i.getInterfaceAddresses()) {
                if (i.isUp() && ad.getAddress() instanceof Inet4Address && !ad.getAddress().isLoopbackAddress()) {
                    mask = WiFiStrengthActivity.prefixLengthToMask(ad.getNetworkPrefixLength());
                }
            }
        }
        return mask;
    }

    @Test
    public void prefixLengthToMask() {
        // Prefix 20 is 8 + 8 + 4 one-bits, so the third octet is 11110000, which is 240.
        String[] masks = {"0.0.0.0", "255.0.0.0", "255.255.240.0", "255.255.255.0", "255.255.255.255"};
        int[] prefixes = {0, 8, 20, 24, 32};
        for (int i = 0; i < prefixes.length; i++) {
            assertEquals(masks[i], WiFiStrengthActivity.prefixLengthToMask(prefixes[i]));
        }
    }

    @Test
    public void alertBranches() throws Exception {
        // One connection is set up for both buttons, so the OK case has a -75 dBm reading, shown
        // as 50, once readings start.
        connect(-75, 2412, "x", "x", false, 0);
        // Wi-Fi off: no readings; OK opens the Wi-Fi picker and the readings start for the return, Cancel leaves.
        for (int button : new int[]{R.id.ok_btn, R.id.cancel_btn}) {
            var a = open(false, true, true);
            var d = ShadowDialog.getLatestDialog();
            assertEquals(a.getString(R.string.conexion_wifi), ((TextView) d.findViewById(R.id.txtResumenAlerta)).getText().toString());
            assertEquals("0", text(a, R.id.strength_val));
            d.findViewById(button).performClick();
            assertFalse(d.isShowing());
            // Wi-Fi is enabled only after the button is pressed. This shows whether the choice
            // alone decides if readings start.
            wifi.setWifiEnabled(true);
            tick();
            assertEquals(button == R.id.ok_btn ? "50" : "0", text(a, R.id.strength_val));
            assertEquals(button == R.id.cancel_btn, a.isFinishing());
            if (button == R.id.ok_btn) {
                assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, shadowOf(a).getNextStartedActivity().getAction());
            }
        }

        // Not connected: a toast and no timer.
        var a = open(true, false, true);
        assertEquals(a.getString(R.string.no_conectado), ShadowToast.getTextOfLatestToast());
        // With no connection no refresh timer is ever created, so the reading stays at 0.
        assertNull(a.refreshTimer);
        assertEquals("0", text(a, R.id.strength_val));

        // GPS off: the location alert, and the readings go on behind it.
        a = open(true, true, false);
        var d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(a.getString(R.string.activar_gps), ((TextView) d.findViewById(R.id.txtResumenAlerta)).getText().toString());
        LottieAnimationView animation = d.findViewById(R.id.animacionLottie);
        // The GPS dialog loads the "gps.json" animation and must have a drawable ready.
        assertEquals("gps.json", animation.animationName);
        assertNotNull(animation.getDrawable());
        assertEquals("50", text(a, R.id.strength_val));
        d.findViewById(R.id.ok_btn).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void tapOnArcMovesProgressTapOffDoesNot() {
        // Built directly, with no permission grant, because only touch handling on the arc is
        // checked.
        var a = Robolectric.buildActivity(WiFiStrengthActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ArcSeekBar bar = a.findViewById(R.id.circleProgress);
        // Half the width is used for both coordinates, so the points fall on the arc only where
        // the bar's centre is at (c, c).
        float c = bar.getWidth() / 2f, r = bar.arcRadius;
        // top: the arc's middle; centre and bottom gap: off it; right: past 360 degrees.
        float[][] taps = {{c, c - r, 50}, {c, c, 50}, {c, c + r, 50}, {c + r, c, 83}};
        for (float[] t : taps) {
            // A down followed 50 ms later by an up at the same point. Progress is read after the
            // up.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, t[0], t[1], 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, t[0], t[1], 0));
            assertEquals(t[0] + "," + t[1], (int) t[2], bar.progress);
        }
    }
}
