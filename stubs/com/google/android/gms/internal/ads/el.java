// Stand-in for the ads SDK's flag table (both background-thread flags are off).
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class el {
    public static final mm w9 = new mm();
    public static final mm x9 = new mm();

    public static void a(Context context) {
    }
}
