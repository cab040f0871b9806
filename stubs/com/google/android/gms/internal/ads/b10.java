// Stand-in for the ads SDK's load callback wrapper.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class b10 {
    public b10(InterstitialAdLoadCallback callback, a10 loader) {
    }
}
