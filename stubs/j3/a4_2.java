// Stand-in for the ads SDK's request parcel builder.
package j3;

import android.content.Context;

public final class a4_2 {
    public static j2_2 a(Context context, j2_2 request) {
        return request;
    }
}
