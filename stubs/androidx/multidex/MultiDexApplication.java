// Stand-in for the multidex library's application base.
package z0;

import android.app.Application;

public class b_2 extends Application {
}
