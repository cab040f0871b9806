// Stand-in for AndroidX Core's ContextCompat (obfuscated b0.a_2): a = checkSelfPermission.
package b0;

import android.content.Context;

public final class a_2 {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
