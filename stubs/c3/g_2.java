// Stand-in for the ads SDK's banner view under its obfuscated name (no fill: never loads an ad).
package c3;

import android.content.Context;

import com.google.android.gms.ads.AdView;

public class g_2 extends AdView {
    public g_2(Context context) {
        super(context);
    }

    public void a(e_2 request) {
        loadAd(request);
    }
}
