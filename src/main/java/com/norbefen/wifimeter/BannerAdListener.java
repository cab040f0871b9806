/*
 * Ad listener that overrides only the load-failure callback, with an empty body, so failures are
 * ignored.
 */
package com.norbefen.wifimeter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class BannerAdListener extends AdListener {
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
