/*
 * Volley JSON array response listener that is created with the text view of a list row's router
 * field.
 */
package app.wifi.list;

import android.widget.TextView;

import com.android.volley.Response;

import org.json.JSONArray;

public final class VendorCallback implements Response.Listener<JSONArray> {
      public final TextView vendorView;
      public VendorCallback(TextView vendorView) {
        this.vendorView = vendorView;
    }
    
}
