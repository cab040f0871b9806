/*
 * Runs the speed screen against a local test server on port 8765 and waits on the screen's
 * background work by polling the start button while stepping the main looper. The tests cover a
 * full run and its result texts, host choice when a host refuses or none is left, sharing the
 * result screenshot through a content provider, the rate-button flicker after destroy, the popup
 * menu entries, the gauge angle breakpoints and the overlay switch.
 */
package com.norbefen.wifimeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.norbefen.wifimeter.Activity.SpeedNetActivity;

import handlers.SpeedTestRunnable;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import speedtest.server.SpeedTestServer;

@RunWith(RobolectricTestRunner.class)
public class SpeedNetActivityTest {

    SpeedNetActivity a;

    @Before
    public void setUp() throws Exception {
        // Started before the activity is built; tearDown stops it after each test so the port is
        // free for the next setUp.
        SpeedTestServer.start(8765);
        // lastResult is static and outlives a single test, so clearing it keeps the history tests
        // independent of earlier runs.
        SpeedTestRunnable.lastResult = null;
        // Frames only on clock steps, or the endless rate-button flicker never lets the looper idle.
        ShadowChoreographer.setPaused(true);
        a = Robolectric.buildActivity(SpeedNetActivity.class).setup().get();
        // One 50 ms step runs what create posted to the main looper.
        step();
    }

    @After
    public void tearDown() {
        SpeedTestServer.stop();
    }

    static void step() {
        // Moves the paused main looper's clock 50 ms ahead and runs the tasks due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Taps Start and waits, at most 20 s, until the button is enabled again. */
    void runTest() throws Exception {
        a.startButton.performClick();
        assertEquals("Running", a.startButton.getText().toString());
        assertFalse(a.startButton.isEnabled());
        // The speed test runs off the main thread, so the loop sleeps in real time for it and
        // steps the looper so that its posted updates reach the views; 400 rounds of 50 ms bound
        // the wait.
        for (int i = 0; i < 400 && !a.startButton.isEnabled(); i++) {
            Thread.sleep(50);
            step();
        }
        assertTrue(a.startButton.isEnabled());
    }

    static double value(TextView t) {
        // Takes the number before the first space, so "12.5 ms" gives 12.5; a text that does not
        // start with a number throws.
        return Double.parseDouble(t.getText().toString().split(" ")[0]);
    }

    @Test
    public void startRunsTestAgainstLocalServer() throws Exception {
        runTest();
        assertTrue(value(a.pingText) > 0);
        assertTrue(value(a.downloadText) > 0);
        assertTrue(value(a.uploadText) > 0);
        assertEquals("local-1", a.hostText.getText().toString());
        assertEquals("Berlin", a.locationText.getText().toString());
        assertEquals("Host Location Ping", a.footerHostText.getText() + " " + a.footerLocationText.getText() + " " + a.footerPingText.getText());
        assertTrue(a.speedImage.getAnimation() instanceof RotateAnimation);
        // gaugeAngle is static and is read once the run has ended.
        assertTrue(SpeedNetActivity.gaugeAngle > 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusingHostIsSkippedIntoUniqueHosts() throws Exception {
        // Waits for the task that holds hosts before the list is changed.
        a.speedTestTask.join();
        // Nothing listens on loopback port 1, so this first entry refuses the connection and the
        // run moves on to the next host.
        a.speedTestTask.hosts.add(0, new String[] {"http://127.0.0.1:1", "dead", "Nowhere"});
        runTest();
        assertTrue(a.uniqueHosts.contains("dead"));
        assertEquals("local-1", a.hostText.getText().toString());
    }

    @Test
    public void noHostLeftShowsMessage() throws Exception {
        a.speedTestTask.join();
        for (String[] host : a.speedTestTask.hosts) {
            // Marks every host's name, index 1 of each entry, as used, so no host is left to pick.
            a.uniqueHosts.add(host[1]);
        }
        runTest();
        assertEquals("No test host left", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareWritesPngThatProviderUriReadsBack() throws Exception {
        runTest();
        step();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The chooser wraps the share intent in EXTRA_INTENT, and that intent's EXTRA_STREAM is
        // the provider URI.
        Uri uri = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.norbefen.wifimeter.provider", uri.getAuthority());
        byte[] head = new byte[4];
        // Left open: closing a ParcelFileDescriptor needs java.io opened to Robolectric on Java 17.
        assertEquals(4, a.getContentResolver().openInputStream(uri).read(head));
        // A PNG file starts with byte 0x89 followed by "PNG"; ISO-8859-1 maps each byte to one
        // char.
        assertEquals("\u0089PNG", new String(head, "ISO-8859-1"));
        assertFalse(dialog.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareThatCannotSaveStartsNoChooser() throws Exception {
        // A regular file where the storage folder should be: the PNG can't be written.
        ShadowEnvironment.setExternalStorageDirectory(File.createTempFile("storage", "").toPath().resolve("shots"));
        SpeedTestRunnable.lastResult = "Ping: 1 ms";
        // With a stored result, history opens the result dialog without running a test.
        menu(2);
        step();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.shareButton).performClick();
        // Saving failed, so no chooser starts and the dialog stays open.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void rateButtonFlickerEndsWithTheScreen() {
        ActivityController<SpeedNetActivity> c = Robolectric.buildActivity(SpeedNetActivity.class).setup();
        // Destroyed at once. The 20 steps of 400 ms span 8 s, and from the thirteenth step, 5.2 s
        // in, the alpha must rest at 1.
        c.destroy();
        // The cycle under way when the screen goes ends within 3.2 s of steps; none follows it.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            if (i >= 12) {
                assertEquals(1f, c.get().rateButton.getAlpha(), 0f);
            }
        }
    }

    /** Opens the menu, taps an entry and returns the activity it started. */
    Intent menu(int entry) {
        a.rateButton.performClick();
        assertTrue(a.popupMenu.popupWindow.isShowing());
        // Entries by index: 0 is rate, 1 is the privacy policy and 2 is history, as the tests
        // below use them.
        a.popupMenu.itemContainer.getChildAt(entry).performClick();
        assertFalse(a.popupMenu.popupWindow.isShowing());
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void rateMeOpensStorePage() {
        Intent intent = menu(0);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.norbefen.wifimeter", intent.getDataString());
    }

    @Test
    public void privacyPolicyOpensPolicyAddress() {
        Intent intent = menu(1);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(a.getString(R.string.privacy_policy_url), intent.getDataString());
    }

    @Test
    public void historyWithoutTestShowsMessage() {
        // Without a stored result, history starts nothing and only shows a toast.
        assertNull(menu(2));
        assertEquals("No test result yet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyShowsLastResultDialog() {
        SpeedTestRunnable.lastResult = "Ping: 1 ms";
        menu(2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Ping: 1 ms", ((TextView) dialog.findViewById(R.id.resultText)).getText().toString());
    }

    @Test
    public void gaugeAngleBreakpoints() {
        double[] speed = {0, 1, 5, 10, 20, 30, 50, 75, 100, 500};
        int[] angle = {0, 30, 60, 90, 120, 150, 180, 210, 240, 240};
        for (int i = 0; i < speed.length; i++) {
            // Speeds 0, 1, 5, 10, 20, 30, 50, 75 and 100 map to 0 through 240 in steps of 30
            // degrees; 500 shows that the angle stays at 240.
            assertEquals(angle[i], SpeedNetActivity.speedToGaugeAngle(speed[i]));
        }
    }

    @Test
    public void rippleSwitchWithoutOverlayPermissionAsksForIt() {
        a.rippleSwitch.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(a).getNextStartedActivity().getAction());
        // Without overlay permission, the switch asks for it and stays unchecked.
        assertFalse(a.rippleSwitch.isChecked());
    }

    @Test
    public void rippleSwitchStartsAndStopsOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
        a.rippleSwitch.performClick();
        // With permission, a click starts FloatingWindow and the next click stops it.
        assertEquals(FloatingWindow.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        a.rippleSwitch.performClick();
        assertEquals(FloatingWindow.class.getName(), shadowOf(a).getNextStoppedService().getComponent().getClassName());
    }
}
