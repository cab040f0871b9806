// Stand-in for the ads SDK's request configuration (test device ids and a tag).
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public RequestConfiguration(List<String> testDeviceIds, int tag) {
    }
}
