// Stand-in for the multidex library's installer (nothing to install on API 21+).
package z0;

import android.content.Context;

public final class a_2 {
    public static void d(Context context) {
    }
}
