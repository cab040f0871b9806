/*
 * Shows the notification settings screen: onCreate copies stored preferences into RMSwitch
 * toggles, attaches listener objects from the settings package that are handed this activity, and
 * embeds an adaptive banner ad. The stored flag is_indicator_show decides at creation whether
 * NetworkSpeedService is started through NetworkSpeedLauncher or stopped with stopIndicator.
 * refreshServiceState flips that state. onActivityResult calls it once usage access is granted,
 * and otherwise asks again with a dialog. The switch, layout and text fields are public and
 * assigned only in onCreate, so they are null before it runs.
 */
package com.norbefen.wifimeter.notificationsettings;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.norbefen.wifimeter.R;
import com.norbefen.wifimeter.notificationsettings.services.NetworkSpeedService;
import com.rm.rmswitch.RMSwitch;

import speed.notification.NetworkSpeedLauncher;

import prefs.AppPreferences;

import settings.BackClickListener;
import settings.BannerAdListener;
import settings.TotalDisableAllWarningListener;
import settings.DownDisableAllWarningListener;
import settings.UpDisableAllWarningListener;
import settings.DownVisibilityListener;
import settings.HideWhenDisconnectedListener;
import settings.LockScreenToggleListener;
import settings.MobileDataToggleListener;
import settings.NoOpDialogClickListener;
import settings.SignalListener;
import settings.SwitchOffListener;
import settings.TotalVisibilityListener;
import settings.UpVisibilityListener;
import settings.UsageAccessClickListener;
import settings.WifiDataToggleListener;
import settings.WifiMeterApp;

public final class AppSettingsActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Visibility switches for upload, download and combined speed. Their initial state comes from
     * WifiMeterApp, and their observers are attached only after that state is set.
     */
    public RMSwitch uploadSwitch;
    public RMSwitch downloadSwitch;
    public RMSwitch downloadUploadSwitch;
    /**
     * These mirror the boolean preferences notification_hide_when_disconnected,
     * show_daily_data_usage, show_daily_wifi_usage and signal. The first three default to false
     * when unset, and signal defaults to true.
     */
    public RMSwitch hideWhenDisconnectedSwitch;
    public RMSwitch dataUsageSwitch;
    public RMSwitch wifiUsageSwitch;
    public RMSwitch signalStrengthSwitch;

    /**
     * Layouts bound to the no_total, no_download and no_upload views. Their clicks go to the
     * matching DisableAllWarning listeners, separate from the switch observers.
     */
    public RelativeLayout totalLayout;
    public RelativeLayout downloadLayout;
    public RelativeLayout uploadLayout;

    /**
     * Reflects whether the speed service is meant to run. onCreate, refreshServiceState and
     * onActivityResult each set it, and the first two also update serviceStatusText to match.
     */
    public RMSwitch serviceSwitch;
    public RMSwitch lockScreenSwitch;

    public TextView serviceStatusText;

    /**
     * Loaded from view_push in onCreate but not started there.
     */
    public Animation pushAnimation;

    /**
     * Request code matched in onActivityResult; a result with any other code gets only the
     * superclass handling.
     */
    public final int usageAccessRequestCode = 101;
    /**
     * Hold the stored indicator_speed_to_show and indicator_speed_unit values, or lbl_total and
     * lbl_Bps when a key is absent; both stay empty until onCreate reads them.
     */
    public String indicatorSpeedToShow = "";
    public String indicatorSpeedUnit = "";

    /**
     * Holder into which onCreate adds the banner view built at runtime.
     */
    public LinearLayout adContainer;
    public AdView bannerAd;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == usageAccessRequestCode) {
            // Usage access counts as granted only when the op mode is exactly MODE_ALLOWED, so
            // MODE_DEFAULT and MODE_IGNORED both lead to the dialog. checkOpNoThrow reports the
            // mode instead of throwing.
            boolean granted = ((AppOpsManager) getSystemService(Context.APP_OPS_SERVICE))
                    .checkOpNoThrow(
                            AppOpsManager.OPSTR_GET_USAGE_STATS,
                            Process.myUid(),
                            getPackageName()) == AppOpsManager.MODE_ALLOWED;

            if (!granted) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                // The dialog cannot be dismissed by back or an outside touch, so the user must
                // pick Proceed, which hands this activity to UsageAccessClickListener, or Cancel.
                dialog.setIcon(R.mipmap.ic_launcher).setTitle("App with usage access").setCancelable(false).setMessage("Usage access allows an app to track usage of Mobile Data & WiFi Data.\nWiFi data & Mobile Data will calculate & display in notification.").setPositiveButton("Proceed", new UsageAccessClickListener(this)).setNegativeButton("Cancel", new NoOpDialogClickListener());
                dialog.create().show();

                // The service switch stays off while access is missing.
                serviceSwitch.setChecked(false);
            } else {
                // refreshServiceState flips the service according to the stored flag and sets the
                // switch in either branch. The setChecked(true) that follows leaves the switch on
                // whichever branch ran.
                refreshServiceState();
                serviceSwitch.setChecked(true);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // finish is followed directly by overridePendingTransition, which must come right after
        // finish to replace the default exit animation with the slide to the right.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.activity_slide_from_left, R.anim.activity_slide_to_right);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fullscreen flag is set before setContentView so the layout is inflated into a window
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Entry slide from the right; onBackPressed uses the mirror-image pair on exit.
        overridePendingTransition(R.anim.activity_slide_from_right, R.anim.activity_slide_to_left);

        setContentView(R.layout.activity_app_settings);

        pushAnimation = AnimationUtils.loadAnimation(this, R.anim.view_push);
        findViewById(R.id.back_btn).setOnClickListener(new BackClickListener(this));

        String connectionDetailString = getApplicationContext().getPackageName();

        String[] priorities = getResources().getStringArray(R.array.notification_priority_titles);
        String[] indicatorSpeedTitle = getResources().getStringArray(R.array.indicator_speeds_titles);
        String[] indicatorSpeedValue = getResources().getStringArray(R.array.indicator_speeds_values);
        String[] speedUnitTitle = getResources().getStringArray(R.array.speed_units_titles);
        String[] speedUnitValue = getResources().getStringArray(R.array.speed_units_values);

        serviceSwitch = findViewById(R.id.settings_switch_service_on_off);
        serviceStatusText = findViewById(R.id.settings_txt_service_on_off);
        lockScreenSwitch = findViewById(R.id.settings_switch_lock_screen_notify_on_off);
        hideWhenDisconnectedSwitch = findViewById(R.id.settings_switch_hide_when_disconnected);
        dataUsageSwitch = findViewById(R.id.settings_switch_data_usage);
        wifiUsageSwitch = findViewById(R.id.settings_switch_wifi_usage);
        downloadUploadSwitch = findViewById(R.id.settings_switch_download_upload);
        downloadSwitch = findViewById(R.id.settings_switch_download);
        uploadSwitch = findViewById(R.id.settings_switch_upload);
        signalStrengthSwitch = findViewById(R.id.settings_switch_signal_strength);

        totalLayout = findViewById(R.id.no_total);
        downloadLayout = findViewById(R.id.no_download);
        uploadLayout = findViewById(R.id.no_upload);

        WifiMeterApp.isTotalVisible();
        WifiMeterApp.isDownVisible();
        WifiMeterApp.isUpVisible();

        // Switches receive their stored states before any observer is added below, so this initial
        // setup happens with no listener registered on them.
        downloadUploadSwitch.setChecked(WifiMeterApp.isTotalVisible());
        downloadSwitch.setChecked(WifiMeterApp.isDownVisible());
        uploadSwitch.setChecked(WifiMeterApp.isUpVisible());
        // signal defaults to true, so signal strength counts as shown until the user turns it off.
        signalStrengthSwitch.setChecked(AppPreferences.getInstance().getBoolean("signal", true));

        totalLayout.setOnClickListener(new TotalDisableAllWarningListener(this));
        downloadLayout.setOnClickListener(new DownDisableAllWarningListener(this));
        uploadLayout.setOnClickListener(new UpDisableAllWarningListener(this));

        downloadUploadSwitch.addSwitchObserver(new TotalVisibilityListener(this));
        downloadSwitch.addSwitchObserver(new DownVisibilityListener(this));
        signalStrengthSwitch.addSwitchObserver(new SignalListener());
        uploadSwitch.addSwitchObserver(new UpVisibilityListener(this));

        // The stored flag drives the service on every creation. When it is true the service is
        // restarted through NetworkSpeedLauncher. When it is false, stopIndicator runs, which also
        // cancels this app's notifications and writes the flag as false again.
        if (AppPreferences.getInstance().getBoolean("is_indicator_show", false)) {
            serviceStatusText.setText(getResources().getString(R.string.lbl_service_on));
            serviceSwitch.setChecked(true);
            NetworkSpeedLauncher.startSpeedService(AppSettingsActivity.this);
        } else {
            serviceStatusText.setText(getResources().getString(R.string.lbl_service_off));
            serviceSwitch.setChecked(false);
            stopIndicator();
        }

        if (WifiMeterApp.isLockScreenNotifyOn()) {
            lockScreenSwitch.setChecked(true);
        } else {
            lockScreenSwitch.setChecked(false);
        }

        if (AppPreferences.getInstance().getBoolean("notification_hide_when_disconnected", false)) {
            hideWhenDisconnectedSwitch.setChecked(true);
        } else {
            hideWhenDisconnectedSwitch.setChecked(false);
        }

        if (AppPreferences.getInstance().getBoolean("show_daily_data_usage", false)) {
            dataUsageSwitch.setChecked(true);
        } else {
            dataUsageSwitch.setChecked(false);
        }

        if (AppPreferences.getInstance().getBoolean("show_daily_wifi_usage", false)) {
            wifiUsageSwitch.setChecked(true);
        } else {
            wifiUsageSwitch.setChecked(false);
        }

        String defaultPriority = getApplicationContext().getResources().getString(R.string.lbl_notify_priority_max);
        if (AppPreferences.getInstance().contains("notification_priority")) {
            AppPreferences.sharedPreferences.getString("notification_priority", defaultPriority);
        }
        String defaultSpeedToShow = getApplicationContext().getResources().getString(R.string.lbl_total);
        // Each setting uses the stored string only when the key exists and falls back to the
        // resource default otherwise. For example, an absent indicator_speed_unit yields lbl_Bps.
        indicatorSpeedToShow = AppPreferences.getInstance().contains("indicator_speed_to_show") ? AppPreferences.sharedPreferences.getString("indicator_speed_to_show", defaultSpeedToShow) : defaultSpeedToShow;
        String defaultSpeedUnit = getApplicationContext().getResources().getString(R.string.lbl_Bps);
        indicatorSpeedUnit = AppPreferences.getInstance().contains("indicator_speed_unit") ? AppPreferences.sharedPreferences.getString("indicator_speed_unit", defaultSpeedUnit) : defaultSpeedUnit;

        if (indicatorSpeedToShow.equalsIgnoreCase(getResources().getString(R.string.lbl_total))) {
            String indicatorItem = getResources().getString(R.string.lbl_speed_total);
        } else if (indicatorSpeedToShow.equalsIgnoreCase(getResources().getString(R.string.lbl_down))) {
            String indicatorItem = getResources().getString(R.string.lbl_speed_down);
        } else if (indicatorSpeedToShow.equalsIgnoreCase(getResources().getString(R.string.lbl_up))) {
            String indicatorItem = getResources().getString(R.string.lbl_speed_up);
        }

        if (indicatorSpeedUnit.equalsIgnoreCase(getResources().getString(R.string.lbl_bps))) {
            String indicatorItem = getResources().getString(R.string.lbl_speed_unit_bps);
        } else if (indicatorSpeedUnit.equalsIgnoreCase(getResources().getString(R.string.lbl_Bps))) {
            String indicatorItem = getResources().getString(R.string.lbl_speed_unit_Bps);
        }

        // Observers for the service and notification-option switches are registered only after
        // those switches have been set from preferences above.
        serviceSwitch.addSwitchObserver(new SwitchOffListener(this));
        lockScreenSwitch.addSwitchObserver(new LockScreenToggleListener(this));
        hideWhenDisconnectedSwitch.addSwitchObserver(new HideWhenDisconnectedListener(this));
        dataUsageSwitch.addSwitchObserver(new MobileDataToggleListener(this));
        wifiUsageSwitch.addSwitchObserver(new WifiDataToggleListener(this));

        adContainer = findViewById(R.id.adsmultyViews);
        // The AdView is built with the application context and added to adContainer before its
        // size and request are set.
        bannerAd = new AdView(getApplicationContext());
        bannerAd.setAdUnitId(getString(R.string.AdMob_Banner));
        adContainer.addView(bannerAd);

        AdRequest adRequest = new AdRequest.Builder().build();
        // Width in dp is widthPixels / density truncated to int. For example, 1080 px at density
        // 2.75 gives 392.7, passed as 392 to the anchored adaptive size for the current
        // orientation.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // banner sized to the screen width in dp
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density));
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new BannerAdListener());

    }

    /**
     * Flips the service using the stored is_indicator_show flag. When the flag is true, the
     * service is stopped and the screen shows off; otherwise the screen shows on and
     * NetworkSpeedLauncher starts it. isShown records which branch ran and goes to
     * WifiMeterApp.setIndicatorShown, so after a stop, false is set both inside stopIndicator and
     * here.
     */
    public final void refreshServiceState() {
        int currentMode = WifiMeterApp.mode;
        boolean isShown = false;

        if (AppPreferences.getInstance().getBoolean("is_indicator_show", false)) {
            serviceStatusText.setText(getResources().getString(R.string.lbl_service_off));
            serviceSwitch.setChecked(false);
            stopIndicator();
        } else {
            serviceStatusText.setText(getResources().getString(R.string.lbl_service_on));
            serviceSwitch.setChecked(true);
            isShown = true;

            NetworkSpeedLauncher.startSpeedService(AppSettingsActivity.this);
        }
        WifiMeterApp.setIndicatorShown(isShown);
    }

    /**
     * Stops NetworkSpeedService, clears the shown flag in WifiMeterApp, writes is_indicator_show
     * as false to the default shared preferences and cancels every notification this app has
     * posted. It runs every step even when the service is not running, in which case stopService
     * just returns false.
     */
    public final void stopIndicator() {
        stopService(new Intent(AppSettingsActivity.this, NetworkSpeedService.class));
        WifiMeterApp.setIndicatorShown(false);

        PreferenceManager.getDefaultSharedPreferences(AppSettingsActivity.this).edit().putBoolean("is_indicator_show", false).apply();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

    }
}
