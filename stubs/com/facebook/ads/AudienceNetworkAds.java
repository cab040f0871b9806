// Stand-in for the second ads SDK's entry point (never initialized here).
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    public static boolean isInitialized(Context context) {
        return false;
    }
}
