// Stand-in for the ads SDK's background interstitial load task (no fill: loads nothing).
package r3;

import android.content.Context;

import c3.e_2;

import com.google.android.gms.internal.ads.vv0;

public final class b_2 implements Runnable {
    public b_2(Context context, String adUnitId, e_2 request, vv0 callback, int format) {
    }

    @Override
    public void run() {
    }
}
