// Stand-in for the ads SDK's background setup task: finishes the setting manager's initialization.
package j3;

import android.content.Context;

public class o2_2 implements Runnable {
    public final r2_2 manager;
    public final Context context;

    public o2_2(r2_2 manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.e(context);
    }
}
