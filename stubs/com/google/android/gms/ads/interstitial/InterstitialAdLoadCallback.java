// Stand-in for the ads SDK's interstitial load callback (no fill: never called).
package com.google.android.gms.ads.interstitial;

import ads.AdLoader;

public abstract class InterstitialAdLoadCallback {
    public abstract void onAdLoaded(AdLoader interstitialAd);
}
