// Stand-in for AndroidX core's ViewCompat (obfuscated l0.y_2): only the attached check.
package l0;

import android.view.View;

public class y_2 {
    public static class g_2 {
        /** Whether view is attached to a window. */
        public static boolean b(View view) {
            return view.isAttachedToWindow();
        }
    }
}
