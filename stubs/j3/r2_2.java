// Stand-in for the ads SDK's mobile-ads setting manager (initialization completes and notifies; nothing loads).
package j3;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.internal.ads.nu;

import java.util.ArrayList;

public final class r2_2 {
    private static final r2_2 instance = new r2_2();
    public final Object a = new Object();
    public final ArrayList<OnInitializationCompleteListener> b = new ArrayList<>();
    public boolean c;
    public boolean d;
    public final Object e = new Object();
    public a_2 f;
    public RequestConfiguration g = new RequestConfiguration(new ArrayList<>(), -1);

    public static r2_2 c() {
        return instance;
    }

    public void a(Context context) {
        f = new a_2();
    }

    public void b() {
        for (OnInitializationCompleteListener listener : b) {
            listener.onInitializationComplete();
        }
        b.clear();
    }

    public void e(Context context) {
        synchronized (a) {
            d = true;
            c = false;
            b();
        }
    }

    // The settings service: takes the status listener and the adapter status; nothing to send here.
    public static final class a_2 {
        public void u1(q2_2 listener) throws RemoteException {
        }

        public void v0(nu status) throws RemoteException {
        }
    }
}
