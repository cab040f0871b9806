// Stand-in for the ads SDK's background interstitial load task (no fill: loads nothing).
package r3;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class b_2 implements Runnable {
    public b_2(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback, int format) {
    }

    @Override
    public void run() {
    }
}
