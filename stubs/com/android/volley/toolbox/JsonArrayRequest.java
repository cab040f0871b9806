// Stand-in for Volley's JSON-array request (built, never queued).
package com.android.volley.toolbox;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;

import org.json.JSONArray;

public class JsonArrayRequest {
    public JsonArrayRequest(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
    }

    /**
     * Discards the policy, which the library keeps for retries.
     */
    public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
    }
}
