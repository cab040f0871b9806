// Stand-in for the ads SDK's banner listener (no fill: never called; onAdFailedToLoad is the one the app overrides).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
