// Stand-in for the ads SDK's interstitial loader (no fill: no ad manager, a stays null).
package com.google.android.gms.internal.ads;

import android.content.Context;

public class a10 {
    public r00 a;
    public final Context b;

    public a10(Context context, String adUnitId) {
        b = context;
    }
}
