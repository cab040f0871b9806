// Stand-in for the multidex library's installer (nothing to install on API 21+).
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    public static void install(Context context) {
    }
}
