// Stand-in for the ads SDK's banner listener under its obfuscated name (b = load failed; no fill: never called).
package c3;

import com.google.android.gms.ads.AdListener;

public abstract class c_2 extends AdListener {
    public void b(j_2 error) {
    }
}
