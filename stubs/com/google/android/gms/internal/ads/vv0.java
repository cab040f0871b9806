// Stand-in for the ads SDK's interstitial load callback (no fill: never called).
package com.google.android.gms.internal.ads;

import ads.AdLoader;

public abstract class vv0 {
    public abstract void onAdLoaded(AdLoader interstitialAd);
}
