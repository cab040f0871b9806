// Stand-in for the ads SDK's boolean flag (off: work stays on the calling thread).
package com.google.android.gms.internal.ads;

public final class mm {
    public static final mm a = new mm();
    public static final mm b = new mm();
    public static final mm k = new mm();

    public Boolean d() {
        return false;
    }
}
