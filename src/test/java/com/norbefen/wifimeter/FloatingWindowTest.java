/*
 * Runs the floating traffic meter as a service under Robolectric. The speed screen's switch starts
 * and stops it, its overlay is read back from the shadow window manager, and the traffic counters
 * are set by hand. Each second() call moves the clock one second and compares the rows with the
 * traffic since the previous reading. Further tests cover repeated starts, a reentered screen, a
 * row hidden by preference and counters that are unsupported.
 */
package com.norbefen.wifimeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.norbefen.wifimeter.Activity.SpeedNetActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {

    static ServiceController<FloatingWindow> start(Intent intent) {
        // Delivers the intent with start id 1 after create, as the platform would; a later
        // startCommand on the same controller stands for a second start.
        return Robolectric.buildService(FloatingWindow.class, intent).create().startCommand(0, 1);
    }

    static List<View> overlays(FloatingWindow s) {
        // The views currently added through the service's window manager.
        return ((ShadowWindowManagerImpl) Shadow.extract(s.windowManager)).getViews();
    }

    /** Sets the counters' totals, lets one second pass, and checks the rows' value and unit. */
    static void second(FloatingWindow s, int rx, int tx, String down, String up, String total) {
        ShadowTrafficStats.setTotalRxBytes(rx);
        ShadowTrafficStats.setTotalTxBytes(tx);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(down, row(s.downloadDataText, s.downloadUnitText));
        assertEquals(up, row(s.uploadDataText, s.uploadUnitText));
        assertEquals(total, row(s.totalDataText, s.totalUnitText));
    }

    static String row(TextView value, TextView unit) {
        // Value and unit texts are joined with no separator, so any space between them belongs to
        // the unit text.
        return value.getText().toString() + unit.getText();
    }

    static void touch(View v, int action, float x, float y) {
        // Down time, event time and meta state are 0; only the action and the position matter
        // here.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void switchStartsOverlayThatShowsEachSecondAndStops() {
        // Frames only on clock steps, or the speed screen's endless button flicker never lets the looper idle.
        ShadowChoreographer.setPaused(true);
        ShadowSettings.setCanDrawOverlays(true);
        ShadowTrafficStats.setTotalRxBytes(0);
        ShadowTrafficStats.setTotalTxBytes(0);
        SpeedNetActivity a = Robolectric.buildActivity(SpeedNetActivity.class).setup().get();
        a.rippleSwitch.performClick();
        Intent started = shadowOf(a).getNextStartedService();
        assertEquals(FloatingWindow.class.getName(), started.getComponent().getClassName());

        ServiceController<FloatingWindow> c = start(started);
        FloatingWindow s = c.get();
        assertTrue(overlays(s).contains(s.overlayView));
        // One frame: the overlay's first layout holds the posted start task until the frame runs.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        // Each reading is the traffic of its own second: 1536000 B, then 1100000000 B in and 500 B out.
        second(s, 1536000, 2048, "1.46 MBs", "2 KBs", "1.47 MBs");
        // Worked: the first reading is 1536000 / 1048576 ≈ 1.46 MB down, 2048 / 1024 = 2 KB up and
        // 1538048 / 1048576 ≈ 1.47 MB in total; this one takes deltas from those totals,
        // 1100000000 / 1073741824 ≈ 1.02 GB down and 500 B up, which stays in bytes.
        second(s, 1101536000, 2548, "1.02 GBs", "500 bytes", "1.02 GBs");

        touch(s.overlayView, MotionEvent.ACTION_DOWN, 0, 0);
        touch(s.overlayView, MotionEvent.ACTION_MOVE, 30, 50);
        // The window's own copy of its params, which only updateViewLayout refreshes.
        WindowManager.LayoutParams p = s.overlayView.getViewRootImpl().mWindowAttributes;
        assertEquals(30, p.x);
        // A drag of 30 and 50 from the touch-down point must leave the window at x 30 and y 60.
        assertEquals(60, p.y);

        s.closeButton.performClick();
        // The close button stops the service itself; destroy then removes the overlay from the
        // window manager.
        assertTrue(shadowOf(s).isStoppedBySelf());
        c.destroy();
        assertFalse(overlays(s).contains(s.overlayView));

        a.rippleSwitch.performClick();
        assertEquals(FloatingWindow.class.getName(), shadowOf(a).getNextStoppedService().getComponent().getClassName());
    }

    /** Does with the screen's stop and start requests what the platform does, in that order. */
    static ServiceController<FloatingWindow> follow(SpeedNetActivity a, ServiceController<FloatingWindow> running) {
        // A stop request destroys the running service before any start request is handled, in that
        // order.
        if (shadowOf(a).getNextStoppedService() != null && running != null) {
            running.destroy();
        }
        Intent started = shadowOf(a).getNextStartedService();
        // Without a new start request, the running controller is kept, even when it is null.
        return started == null ? running : start(started);
    }

    static long meters(FloatingWindow s) {
        // Counts only the overlays that contain the close button, that is meter windows, and
        // ignores any other view the window manager holds.
        return overlays(s).stream().filter(v -> v.findViewById(R.id.btn_close) != null).count();
    }

    @Test
    public void reenteredScreenSwitchesOnOneOverlayAndOffNone() {
        ShadowChoreographer.setPaused(true);
        ShadowSettings.setCanDrawOverlays(true);
        SpeedNetActivity first = Robolectric.buildActivity(SpeedNetActivity.class).setup().get();
        first.rippleSwitch.performClick();
        ServiceController<FloatingWindow> c = follow(first, null);
        // Home and back: the new screen's switch starts off while the meter still runs.
        SpeedNetActivity again = Robolectric.buildActivity(SpeedNetActivity.class).setup().get();
        again.rippleSwitch.performClick();
        c = follow(again, c);
        // The fresh screen's first click asked to start the service, yet only one meter overlay
        // may exist.
        assertEquals(1, meters(c.get()));
        again.rippleSwitch.performClick();
        // The second click turns the switch off: the stop request destroys the service, and no
        // meter overlay remains.
        assertEquals(0, meters(follow(again, c).get()));
    }

    @Test
    public void secondStartKeepsOneOverlayAndDestroyEndsReadings() {
        ShadowTrafficStats.setTotalRxBytes(0);
        ShadowTrafficStats.setTotalTxBytes(0);
        ServiceController<FloatingWindow> c = start(null);
        // A second startCommand on the service that is already created must not add another
        // overlay.
        FloatingWindow s = c.startCommand(0, 2).get();
        assertEquals(1, meters(s));
        second(s, 100, 200, "100 bytes", "200 bytes", "300 bytes");
        c.destroy();
        assertEquals(0, meters(s));
        // After destroy the rows keep their last values even though the counters grew.
        second(s, 900, 900, "100 bytes", "200 bytes", "300 bytes");
    }

    @Test
    public void rowSwitchedOffInSettingsStaysHidden() {
        // Set before the service is created; after a reading the upload row must be GONE while the
        // other two rows show.
        AppPreferences.getInstance().putBoolean("up_vis", false);
        ShadowTrafficStats.setTotalRxBytes(0);
        ShadowTrafficStats.setTotalTxBytes(0);
        FloatingWindow s = start(null).get();
        second(s, 100, 200, "100 bytes", "200 bytes", "300 bytes");
        assertEquals(View.GONE, s.uploadLayout.getVisibility());
        assertEquals(View.VISIBLE, s.downloadLayout.getVisibility());
        assertEquals(View.VISIBLE, s.totalLayout.getVisibility());
    }

    @Test
    public void unsupportedStatsShowToastAndNoUpdates() {
        // Robolectric's counters answer TrafficStats.UNSUPPORTED until a test sets them.
        FloatingWindow s = start(null).get();
        assertEquals("Your device does not support traffic stat monitoring.", ShadowToast.getTextOfLatestToast());
        assertTrue(overlays(s).contains(s.overlayView));
        // With counters unsupported at start, later totals do not update the rows, which stay at 0
        // bytes.
        second(s, 5000, 5000, "0 bytes", "0 bytes", "0 bytes");
    }
}
