// Stand-in for the ads SDK's other background setup task, run on its second executor: the same setup as o2_2.
package j3;

import android.content.Context;

public final class p2_2 extends o2_2 {
    public p2_2(r2_2 manager, Context context) {
        super(manager, context);
    }
}
