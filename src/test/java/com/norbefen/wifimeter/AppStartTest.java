/*
 * Starts the app as a launcher does, by resolving the package's launch intent, and follows it from
 * the splash screen to the home screen and on to each screen that the home screen's buttons open.
 * The main looper is advanced in fixed clock steps so that the splash delay elapses. Each started
 * intent is read from the activity's shadow and built into a new activity. A second test removes
 * the active network and expects the splash screen to stay open and show a toast.
 */
package com.norbefen.wifimeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbefen.wifimeter.Activity.SplashActivity;
import com.norbefen.wifimeter.Activity.StartActivity;

import j3.r2_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import prefs.AppPreferences;

/**
 * The app's start in its host: the manifest's launcher activity, the splash delay, the home screen.
 * The README's start command runs startOpensHomeScreen, which prints each screen with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launch intent, so the test follows whichever
        // activity is declared as launcher; setup takes it through create, start and resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " " + texts);
    }

    /**
     * Walks the view tree depth first; a view that is not VISIBLE is skipped together with its
     * whole subtree, and empty TextViews add nothing.
     */
    static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void startOpensHomeScreen() throws Exception {
        // Frames only on clock steps, or the speed screen's endless button flicker never lets the looper idle.
        ShadowChoreographer.setPaused(true);
        assertNotNull("MyApplication sets the preferences", AppPreferences.sharedPreferences);
        assertTrue("ads initialised, listeners notified", r2_2.c().d && r2_2.c().b.isEmpty());
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        print(splash);

        // Six seconds of main-looper time must cover the splash delay; by then the splash has to
        // have started StartActivity and be finishing.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNull("no ad is filled", ((SplashActivity) splash).interstitialAd);

        // A device answers an empty scan list before its first scan; Robolectric's answers null.
        WifiManager wifi = (WifiManager) splash.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(new ArrayList<>());
        Activity start = Robolectric.buildActivity(StartActivity.class, home).setup().get();
        print(start);
        int[] buttons = {R.id.btn_strength, R.id.btn_wifi_list, R.id.btn_speed_test, R.id.btn_settings};
        for (int button : buttons) {
            start.findViewById(button).performClick();
            // Each click starts one activity, and getNextStartedActivity removes it from the
            // queue, so every click's intent is read fresh.
            Intent screen = shadowOf(start).getNextStartedActivity();
            Activity opened = Robolectric.buildActivity(Class.forName(screen.getComponent().getClassName()).asSubclass(Activity.class), screen).setup().get();
            print(opened);
        }
    }

    @Test
    public void noConnectionShowsToastAndStays() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the no-connection case that the splash screen checks.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity splash = launch();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("Please check your internet connections", ShadowToast.getTextOfLatestToast());
        // Nothing was started, and the splash screen stays open.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(!splash.isFinishing());
    }
}
