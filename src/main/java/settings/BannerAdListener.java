package settings;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Overrides only onAdFailedToLoad; every other callback keeps AdListener's behavior.
 */
public final class BannerAdListener extends AdListener {

    // Load failures are ignored.
    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
    }
}
