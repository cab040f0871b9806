// Stand-in for Volley's response, with its response and error listeners.
package com.android.volley;

public class Response {
    public interface Listener<T> {
    }

    public interface ErrorListener {
    }
}
