// Stand-in for the ads SDK's adapter initialization status.
package com.google.android.gms.internal.ads;

public class nu {
}
