// Stand-in for the ads SDK's banner listener (no fill: never called).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
