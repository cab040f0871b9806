// Stand-in for the HTTP library's error listener.
package com.google.android.gms.internal.ads;

public class x {
}
