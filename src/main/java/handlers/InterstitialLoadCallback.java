package handlers;

import ads.AdLoader;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.norbefen.wifimeter.Activity.SplashActivity;

/**
 * Keeps the loaded interstitial on the splash screen, which shows it when it opens StartActivity.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final SplashActivity activity;

    public InterstitialLoadCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(AdLoader interstitialAd) {
        activity.interstitialAd = interstitialAd;
    }
}
