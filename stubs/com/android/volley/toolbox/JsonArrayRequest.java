// Stand-in for the HTTP library's JSON-array request (built, never queued).
package y2;

import com.google.android.gms.internal.ads.x;

import org.json.JSONArray;

import x2.f_2;
import x2.q_2;

public class g_2 {
    public f_2 n;

    public g_2(String url, q_2.a_2<JSONArray> listener, x errorListener) {
    }
}
