package app.wifi.list;

import android.widget.TextView;

import org.json.JSONArray;

import x2.q_2;

/**
 * Keeps the row's router view for a JSONArray response callback.
 */
public final class VendorCallback implements q_2.a_2<JSONArray> {
      public final TextView vendorView;
      public VendorCallback(TextView vendorView) {
        this.vendorView = vendorView;
    }
    
}
