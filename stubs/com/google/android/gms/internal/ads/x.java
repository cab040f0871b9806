// Stand-in for the error listener that the vendor request is given.
package com.google.android.gms.internal.ads;

import com.android.volley.Response;

public class x implements Response.ErrorListener {
}
