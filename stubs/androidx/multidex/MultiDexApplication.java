// Stand-in for the multidex library's application base.
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
