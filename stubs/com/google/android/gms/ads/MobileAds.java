// Stand-in for the ads SDK's entry point: setting the request configuration.
package com.google.android.gms.ads;

import c3.n;
import j3.r2_2;

public final class MobileAds {
    public static void a(n configuration) {
        r2_2.c().g = configuration;
    }
}
