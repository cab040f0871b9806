package handlers;

import ads.AdLoader;

import com.google.android.gms.internal.ads.vv0;
import com.norbefen.wifimeter.Activity.SplashActivity;

/**
 * Keeps the loaded interstitial on the splash screen, which shows it when it opens StartActivity.
 */
public final class InterstitialLoadCallback extends vv0 {
    public final SplashActivity activity;

    public InterstitialLoadCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(AdLoader interstitialAd) {
        activity.interstitialAd = interstitialAd;
    }
}
