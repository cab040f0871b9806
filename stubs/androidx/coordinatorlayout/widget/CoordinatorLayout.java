// Stand-in for AndroidX's CoordinatorLayout: a plain FrameLayout, the parent of a side sheet.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
