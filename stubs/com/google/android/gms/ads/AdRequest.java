// Stand-in for the ads SDK's ad request and its builder.
package com.google.android.gms.ads;

import j3.j2_2;

public class AdRequest {
    /** The request data that loaders hand to the ad manager. */
    public final j2_2 a = new j2_2();

    public AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
