// Stand-in for Volley's request queue (nothing is ever queued).
package com.android.volley;

public class RequestQueue {
}
