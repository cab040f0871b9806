// Stand-in for Volley's retry policy.
package com.android.volley;

public class DefaultRetryPolicy {
    public DefaultRetryPolicy(int timeoutMs) {
    }
}
