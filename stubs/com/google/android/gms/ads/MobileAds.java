// Stand-in for the ads SDK's entry point: setting the request configuration.
package com.google.android.gms.ads;

import j3.r2_2;

public final class MobileAds {
    public static void setRequestConfiguration(RequestConfiguration configuration) {
        r2_2.c().g = configuration;
    }
}
