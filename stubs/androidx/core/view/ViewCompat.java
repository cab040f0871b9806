// Stand-in for AndroidX Core's ViewCompat: only the attached check.
package androidx.core.view;

import android.view.View;

public class ViewCompat {
    /** Whether view is attached to a window. */
    public static boolean isAttachedToWindow(View view) {
        return view.isAttachedToWindow();
    }
}
