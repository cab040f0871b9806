/*
 * Shows a fullscreen splash, sets the ads request configuration and starts loading an interstitial
 * with a callback that is handed this activity. After six seconds it checks for a connected
 * network; if there is one, it opens StartActivity, attaches the interstitial when one has been
 * set, and finishes. Otherwise it shows a toast, and the splash stays open.
 */
package com.norbefen.wifimeter.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.norbefen.wifimeter.R;

import handlers.InterstitialLoadCallback;

import java.util.Arrays;
import java.util.List;

public class SplashActivity extends Activity {
    public static final int defaultState = 0;

    // Interstitial
    public ads.AdLoader interstitialAd;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);



        AdRequest adRequest = new AdRequest.Builder().build();
        // Set your test devices.
        List<String> testDeviceIds = Arrays.asList("YOUR_TEST_DEVICE_ID");
        MobileAds.setRequestConfiguration(new RequestConfiguration(testDeviceIds, 1));

        // Interstitial ad
        ads.AdLoader.load(getApplicationContext(), getString(R.string.AdMob_Interstitial), adRequest, new InterstitialLoadCallback(this));

        // The delay is 6000 ms, which gives the interstitial load time before the check runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                // A splash closed during the delay opens nothing.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // check if data connected or not
                boolean isDataConnected = connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isConnected();
                if (isDataConnected) {
                    Intent intent = new Intent(getApplicationContext(), StartActivity.class);
                    startActivity(intent);

                    // interstitialAd stays null until something sets it, so a slow or failed load
                    // skips the ad.
                    if (interstitialAd != null) {
                        interstitialAd.attach(SplashActivity.this);
                    }


                    // Finishing the splash keeps Back from returning to it from StartActivity.
                    finish();
                } else {
                    Toast.makeText(SplashActivity.this, "Please check your internet connections", Toast.LENGTH_SHORT).show();
                }
            }
        }, 6000);
    }
}
