// Stand-in for the HTTP library's request queue factory (nothing is ever queued).
package y2;

import android.content.Context;

public class j_2 {
    public static j_2 a(Context context) {
        return new j_2();
    }
}
