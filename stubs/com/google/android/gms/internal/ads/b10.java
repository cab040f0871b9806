// Stand-in for the ads SDK's load callback wrapper.
package com.google.android.gms.internal.ads;

public class b10 {
    public b10(vv0 callback, a10 loader) {
    }
}
