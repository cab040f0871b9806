// Stand-in for the ads SDK's ad request under its obfuscated name.
package c3;

import com.google.android.gms.ads.AdRequest;

import j3.j2_2;

public class e_2 extends AdRequest {
    public final j2_2 a = new j2_2();

    public e_2(a_2 builder) {
        super(builder);
    }

    public static class a_2 extends AdRequest.Builder {
    }
}
